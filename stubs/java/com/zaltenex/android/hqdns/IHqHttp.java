// Stand-in for the maker's HTTP library interface (com.zaltenex.android.hqdns, not served by any
// registry): a GET or form POST whose JSON reply is parsed into the class.
package com.zaltenex.android.hqdns;

import java.util.Hashtable;

public interface IHqHttp {

    <T> T get(String url, Hashtable<String, String> param, Class<T> cls) throws Exception;

    <T> T post(String url, Hashtable<String, String> param, Class<T> cls) throws Exception;
}
