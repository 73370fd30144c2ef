/*
 * Adapts a Kotlin lambda to the BlinkID ClassifierCallback interface, passing each
 * document-support verdict to it, while its Parcelable members write no state.
 */
package com.belritra.datacapture.id.internal.module

import android.os.Parcel

import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback

class DocumentSupportStatusCallback(
    private val listener: (Boolean) -> Unit
) : ClassifierCallback {
    override fun onDocumentSupportStatus(isDocumentSupported: Boolean) {
        listener(isDocumentSupported)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
}
