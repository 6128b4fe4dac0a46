package com.evnovio.dectonecaller.ndk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks types and methods that are accessed from native code
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface UsedByNative {
}
