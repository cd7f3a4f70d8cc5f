package com.talrevel.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The module router's service mark (missing from the tree): an implementation of the interfaces under the key,
 * one shared instance when singleton; the router's init classes register what carries it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    String[] key();

    boolean singleton() default false;
}
