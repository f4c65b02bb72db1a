// Stand-in for OkGo's cache modes: DEFAULT follows HTTP's own cache headers.
package com.lzy.okgo.cache;

/**
 * OkGo has more modes; only DEFAULT here.
 */
public enum CacheMode {
    DEFAULT
}
