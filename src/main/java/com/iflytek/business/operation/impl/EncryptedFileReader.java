/*
 * Supplies a request body from a file on disk. read() loads the whole file and encrypts the bytes
 * with OperationManager.encryptPayload, using the key name and key bytes given at construction. It
 * then gzips the result when compress is set. A missing or empty file, or a read error, gives null
 * instead of a body.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.http.interfaces.DataReader;
import com.iflytek.util.ZipUtils;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class EncryptedFileReader implements DataReader
{
  final OperationManager manager;
  final String filePath;
  final String keyName;
  final byte[] keyBytes;
  /**
   * When true, the encrypted bytes are gzipped, so compression comes after encryption and the
   * output must be gunzipped before it is decrypted.
   */
  final boolean compress;

  EncryptedFileReader(OperationManager manager, String filePath, String keyName, byte[] keyBytes, boolean compress)
  {
    this.manager = manager;
    this.filePath = filePath;
    this.keyName = keyName;
    this.keyBytes = keyBytes;
    this.compress = compress;
  }

  @Override
  public final byte[] read()
  {
    byte[] result = null;
    File file = new File(this.filePath);
    if ((file.exists()) && (file.length() != 0L))
    {
      FileInputStream inputStream = null;
      byte[] content;
      try
      {
        inputStream = new FileInputStream(file);
        // The buffer is sized from file.length() cast to int, so the whole file is held in memory
        // at once.
        content = new byte[(int)file.length()];
        inputStream.read(content);
        if (Logging.isDebugLogging())
          Logging.d(OperationManager.tag, new StringBuilder().append("file filelen : ").append((int)file.length()).toString());
      }
      catch (IOException readError)
      {
        // a file that cannot be read yields no content
        return result;
      }
      finally
      {
        // Closing runs on every path, including the early return from the catch block, and a
        // failure to close is ignored.
        if (inputStream != null)
        {
          try
          {
            inputStream.close();
          }
          catch (IOException closeError)
          {
          }
        }
      }
      if (Logging.isDebugLogging())
        Logging.d(OperationManager.tag, new StringBuilder().append("before encrypt | content size = ").append(content.length).toString());
      OperationManager owner = this.manager;
      result = OperationManager.encryptPayload(this.keyName, this.keyBytes, content);
      if (Logging.isDebugLogging())
        Logging.d(OperationManager.tag, new StringBuilder().append("after encrypt | content size = ").append(result.length).toString());
      if (this.compress)
      {
        result = ZipUtils.gZip(result);
        if (Logging.isDebugLogging())
          Logging.d(OperationManager.tag, new StringBuilder().append("gZip | content size = ").append(result.length).toString());
      }
    }
    return result;
  }
}
