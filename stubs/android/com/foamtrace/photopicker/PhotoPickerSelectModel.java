// Stand-in for PhotoPicker's select mode (the library is not served by any registry).
package com.foamtrace.photopicker;

public enum PhotoPickerSelectModel {
    SINGLE, MULTI
}
