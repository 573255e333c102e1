package com.mob.tools.utils;

/**
 * Stand-in for the MobTools UI-thread handler; the module only constructs it.
 */
public class UIHandler {
}
