package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands for the marker annotation of the service-module annotation processor (no served package):
 * it marks a service implementation for the processor, whose output is the ComponentMapProvider registries
 * already in the tree. The marker itself does nothing at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
