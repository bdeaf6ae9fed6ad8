/*
 * Photo source choices: both, gallery only, camera only, or none.
 */
package com.solletia.salesapp.enums;

public enum UploadPhotoType {
    BOTH, GALLERY, CAMERA, NONE
}
