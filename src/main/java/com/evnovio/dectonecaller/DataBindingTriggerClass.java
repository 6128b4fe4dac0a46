package com.evnovio.dectonecaller;

/**
 * Empty public class with no fields, methods or constructor of its own.
 */
public class DataBindingTriggerClass {
}
