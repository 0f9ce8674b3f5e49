/* Stand-in for the file uploader SDK's result (the names are the ones the app calls): a() the business result, b() the file URL, c() the whole result. */
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    String a();

    String b();

    Map<String, String> c();
}
