package com.iflytek.aitalk;

import com.iflytek.util.log.Logging;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The offline engine's resource package: one file holding the grammar and model files the engine
 * opens by name. Layout (big-endian): int resource id, int sub-version, int block count, then per
 * block its name (modified UTF-8, as DataOutput.writeUTF), int offset and int length from the
 * start of the file; the block data follows.
 */
public class AitalkResource
{
    private static final String TAG = "SPEECH_AitalkResource";

    private RandomAccessFile file;
    private ArrayList<ResourceBlock> blocks = new ArrayList<ResourceBlock>();
    private int subVersion = -1;

    /**
     * Opens the package and reads its table; returns 0, or 800016 when the file cannot be read,
     * is not the resource resId names (1003, 1015, 1022 for the three engine versions) or a block
     * lies outside it.
     */
    public int checkResourceFile(String path, int resId)
    {
        // Clears any earlier package first, so a failed or repeated check never leaves the
        // previous file or block table behind.
        close();
        try
        {
            open(path);
            int id = file.readInt();
            int version = file.readInt();
            int count = file.readInt();
            // A negative count would skip the loop and pass with no blocks, so it is rejected
            // here.
            if (id != resId || count < 0)
            {
                Logging.e(TAG, "checkResourceFile id=" + id + " expected=" + resId);
                close();
                return 800016;
            }
            for (int i = 0; i < count; i++)
            {
                ResourceBlock block = new ResourceBlock(this, (byte) 0);
                block.path = file.readUTF();
                block.offset = file.readInt();
                block.length = file.readInt();
                // The sum is taken as a long so a large offset plus length cannot wrap below zero;
                // for example, 0x7FFFFFF0 + 0x20 overflows int.
                if (block.offset < 0 || block.length < 0
                        || (long) block.offset + block.length > file.length())
                {
                    Logging.e(TAG, "checkResourceFile bad block " + block.path);
                    close();
                    return 800016;
                }
                blocks.add(block);
            }
            // Set only after every block has passed, so a failed check leaves getSubVersion at -1.
            subVersion = version;
        }
        catch (IOException e)
        {
            Logging.e(TAG, "checkResourceFile " + path + " " + e);
            close();
            return 800016;
        }
        return 0;
    }

    private void open(String path) throws ResourceOpenException
    {
        try
        {
            file = new RandomAccessFile(path, "r");
        }
        catch (IOException e)
        {
            throw new ResourceOpenException(this);
        }
    }

    /**
     * The sub-version from the package header, -1 before a successful check.
     */
    public int getSubVersion()
    {
        return subVersion;
    }

    /**
     * Returns the handle of the block with this name (its index), or -1 when there is none.
     */
    public int openFile(String name)
    {
        // The handle is a list index and is valid only until the next close or check clears the
        // list. With duplicate names, the first block wins.
        for (int i = 0; i < blocks.size(); i++)
        {
            if (blocks.get(i).path.equals(name))
            {
                return i;
            }
        }
        Logging.e(TAG, "openFile not found: " + name);
        return -1;
    }

    /**
     * Reads length bytes at offset within the block the handle names.
     */
    public synchronized byte[] readFile(int handle, int offset, int length) throws IOException
    {
        // Synchronized because seek and readFully share one file pointer; interleaved readers
        // would get each other's bytes.
        if (file == null || handle < 0 || handle >= blocks.size())
        {
            throw new ResourceReadException(this);
        }
        ResourceBlock block = blocks.get(handle);
        // Bounds are against the block, not the whole file; the long sum again avoids int
        // overflow.
        if (offset < 0 || length < 0 || (long) offset + length > block.length)
        {
            throw new ResourceReadException(this);
        }
        byte[] data = new byte[length];
        file.seek(block.offset + offset);
        file.readFully(data);
        return data;
    }

    /**
     * Can be called any number of times. An error while closing is ignored, and the state is reset
     * anyway.
     */
    public synchronized void close()
    {
        if (file != null)
        {
            try
            {
                file.close();
            }
            catch (IOException e)
            {
            }
            file = null;
        }
        blocks.clear();
        subVersion = -1;
    }
}
