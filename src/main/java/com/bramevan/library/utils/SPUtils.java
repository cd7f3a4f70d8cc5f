package com.bramevan.library.utils;

/**
 * The library's preference store as SkinUtils holds it (a field no code reads; nothing is called on it).
 */
public class SPUtils {
}
