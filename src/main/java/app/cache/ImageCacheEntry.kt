package app.cache

/** One entry of the image cache: its key and the value stored under it. */
class ImageCacheEntry(val key: String, val value: Any?)
