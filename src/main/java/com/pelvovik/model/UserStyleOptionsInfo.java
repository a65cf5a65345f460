package com.pelvovik.model;

/**
 * One of the speaking styles (moods) a virtual voice offers; a voice lists them, nothing reads
 * into them yet.
 */
public class UserStyleOptionsInfo {
}
