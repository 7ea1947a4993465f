/*
 * Stand-in for the speech service's error (com.iflytek.cloud), which no registry serves;
 * the typed stand-in dialog never fails, so it is never created.
 */
package com.iflytek.cloud;

/**
 * Holds no error code or description, unlike the service's SpeechError, which carries both.
 */
public class SpeechError {
}
