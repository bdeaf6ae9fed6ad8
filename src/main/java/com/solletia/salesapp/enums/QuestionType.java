/*
 * Seven question kinds, from plain text to camera and media input.
 */
package com.solletia.salesapp.enums;

public enum QuestionType {
    TEXT, INFORMATION, SINGLE_SELECTION, MULTI_SELECTION, DROPDOWN, CAMERA_TYPE, MULTI_MEDIA
}
