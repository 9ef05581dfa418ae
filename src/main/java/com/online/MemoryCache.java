package com.online;

/**
 * In-memory image cache of ImageLoader; ImageLoader only creates it.
 */
public class MemoryCache {
}
