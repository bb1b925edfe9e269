/*
 * Stand-in for com.bumptech.glide.Priority (Glide 4, not served here); only the constant the
 * project uses. It is passed on to Picasso's priority of the same name.
 */
package com.bumptech.glide;

public enum Priority {
    HIGH
}
