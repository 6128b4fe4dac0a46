package com.evnovio.dectone.media.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation showing that object is being referenced by a native code and
 * must not be removed by a tree shaking ProGuard.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface UsedByNative {
}
