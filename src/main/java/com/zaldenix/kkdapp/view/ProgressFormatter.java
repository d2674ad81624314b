/*
 * Turns a progress value and its maximum into display text.
 */
package com.zaldenix.kkdapp.view;

public interface ProgressFormatter {


    String getFormattedText(int progress, int max);
}
