package com.taobao.cun.bundle.foundation.network.upload;

import android.support.annotation.NonNull;

import java.io.InputStream;

/**
 * 上传文件信息，可以是文件路径，也可以是从网络下载的流
 */
public class FileInfo{
  /**
   * Only one source is set. A path-based info has a null stream and name, and a stream-based info
   * has a null path.
   */
  private String filePath;
  private InputStream fileStream;
  private String fileName;
  private long fileLength;

  /**
   * 基于本地路径的上传文件
   * @param filePath 本地文件路径
   */
  public FileInfo(@NonNull String filePath){
    this.filePath = filePath;
  }

  /**
   * 基于流的上传文件（主要用于网络图片的上传）
   * @param stream 流
   * @param fileName 文件名
   */
  public FileInfo(@NonNull InputStream stream, @NonNull String fileName){
    this.fileStream = stream;
    this.fileName = fileName;
  }

  /**
   * 基于流的上传文件（主要用于网络图片的上传）
   * @param stream 流
   * @param fileName 文件名
   * @param fileLength 文件长度
   */
  public FileInfo(@NonNull InputStream stream, @NonNull String fileName, long fileLength){
    this.fileStream = stream;
    this.fileName = fileName;
    this.fileLength = fileLength;
  }

  public String getFilePath() {
    return filePath;
  }

  public InputStream getFileStream() {
    return fileStream;
  }

  public String getFileName() {
    return fileName;
  }

  public long getFileLength() {
    return fileLength;
  }
}
