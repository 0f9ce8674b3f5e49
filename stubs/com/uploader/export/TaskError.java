/* Stand-in for the file uploader SDK's error (the fields the app reads): a the code, b the sub code, c the message. */
package com.uploader.export;

public class TaskError {
    public String a;
    public String b;
    public String c;

    public TaskError(String code, String subCode, String message) {
        this.a = code;
        this.b = subCode;
        this.c = message;
    }
}
