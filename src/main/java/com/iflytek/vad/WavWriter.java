/*
 * Writes mono 16-bit PCM audio to a .wav file. The constructor fixes the path and format, creates
 * the parent folder and deletes any existing file. start writes a 44-byte RIFF header with zero
 * size fields, writeData appends raw bytes and counts them, and finish patches the two size
 * fields. start, writeData and finish touch the file only while external storage is mounted. Calls
 * must go start, then writeData, then finish; before start or after finish the file is null, and
 * writeData and finish return at once.
 */
package com.iflytek.vad;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavWriter {
    private RandomAccessFile file = null;
    private int dataSize = 0;
    private short channels = 0;
    private int sampleRate = 0;
    private short bitsPerSample = 0;
    private String path = null;

    public WavWriter(String path, int sampleRate) {
        if (path == null) {
            throw new NullPointerException();
        }
        dataSize = 0;
        this.path = path +".wav";
        channels = 1;
        this.sampleRate = sampleRate;
        bitsPerSample = 16;
        File file = new File(this.path);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public final void start() {
    	
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } 

        if (mExternalStorageWriteable)
		{

			try 
			{
	            file = new RandomAccessFile(path, "rw");
	            file.setLength(0);
	            file.writeBytes("RIFF");
	            file.writeInt(0);
	            file.writeBytes("WAVE");
	            file.writeBytes("fmt ");
	            // RandomAccessFile writes big-endian, so each numeric field is byte-reversed into
	            // the little-endian order WAV uses. Here 16 is the fmt chunk length and format 1
	            // is PCM.
	            file.writeInt(Integer.reverseBytes(16));
	            file.writeShort(Short.reverseBytes((short) 1));
	            file.writeShort(Short.reverseBytes(channels));
	            file.writeInt(Integer.reverseBytes(sampleRate));
	            // Byte rate and block align: at 16000 Hz, 16 bits and 1 channel these are 16000 *
	            // 16 * 1 / 8 = 32000 bytes per second and 1 * 16 / 8 = 2 bytes per frame.
	            file.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channels / 8));
	            file.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
	            file.writeShort(Short.reverseBytes(bitsPerSample));
	            file.writeBytes("data");
	            // Placeholder for the data size at offset 40, patched in finish once the byte
	            // count is known.
	            file.writeInt(0);
	        } 
	        catch (FileNotFoundException e) 
	        {
	            e.printStackTrace();
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
        }
    }
    
    public final void writeData(byte[] data) {
        if (file == null) {
            return;
        }
                
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } 

        if (mExternalStorageWriteable)
		{
	    	
	        try 
	        {
	            file.write(data);
	            // Counted only after a successful write, so the patched header matches the bytes
	            // that reached the file.
	            dataSize += data.length;
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }        	        	
		}
    }

    public final void finish() {
        if (file == null) {
            return;
        }

        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } 
        
        if (mExternalStorageWriteable)
		{
	        try 
	        {
	            // The RIFF size at offset 4 is the file length minus 8, which is the 36 header
	            // bytes after that field plus the data; 32000 data bytes give 32036. With no data
	            // written, both size fields stay zero.
	            if (dataSize != 0) 
	            {
	                file.seek(4);
	                file.writeInt(Integer.reverseBytes(dataSize + 36));
	                file.seek(40);
	                file.writeInt(Integer.reverseBytes(dataSize));
	                file.close();
	            }
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }        
		}
        file = null;
    }
}
