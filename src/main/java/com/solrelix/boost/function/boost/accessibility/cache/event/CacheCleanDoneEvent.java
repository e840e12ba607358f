package com.solrelix.boost.function.boost.accessibility.cache.event;

/**
 * Posted when the accessibility service has cleared the apps' caches.
 */
public class CacheCleanDoneEvent {
}
