/*
 * Turns BlinkID recognition runs and their results into the SDK's own data types. The two
 * recognize functions wrap the listener-based RecognizerRunner calls in await and hand each
 * listener outcome to postResult as a BlinkIdResult. Single-side and multi-side results become a
 * NativeCapturedId through toNativeVizResult, which calls createVizResult to merge the fields of
 * every side and then sets the side flags. For multi-side results, field locations are then added
 * per side. The geometry helpers map BlinkID quadrilaterals and rectangles onto the core
 * Quadrilateral, which the location code relies on.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AlphabetType
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DateResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DriverLicenseDetailedInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.Side
import com.microblink.blinkid.entities.recognizers.blinkid.generic.StringResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis.ImageAnalysisResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.viz.VizResult
import com.microblink.blinkid.geometry.Rectangle
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.recognition.RecognitionSuccessType
import com.microblink.blinkid.view.recognition.ScanResultListener
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.core.internal.sdk.await
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails
import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import android.graphics.Bitmap

/**
 * Each listener callback posts one result: a Success with the recognition success type, or a
 * Failure with the thrown error.
 */
fun RecognizerRunner.recognizeBitmap(
    bitmap: Bitmap,
    orientation: Orientation
): BlinkIdResult = await { postResult ->
    recognizeBitmap(
        bitmap,
        orientation,
        object : ScanResultListener {
            override fun onScanningDone(type: RecognitionSuccessType) {
                postResult(BlinkIdResult.Success(type))
            }

            override fun onUnrecoverableError(error: Throwable) {
                postResult(BlinkIdResult.Failure(error))
            }
        }
    )
}

fun RecognizerRunner.recognizeImage(image: InputImage): BlinkIdResult {
    // Recognition is started only while the runner reports READY; the same listener shape as
    // recognizeBitmap turns each callback into a BlinkIdResult.
    return await { postResult ->
        if (currentState == RecognizerRunner.State.READY) {
            recognizeVideoImage(
                image,
                object : ScanResultListener {
                    override fun onScanningDone(type: RecognitionSuccessType) {
                        postResult(BlinkIdResult.Success(type))
                    }

                    override fun onUnrecoverableError(error: Throwable) {
                        postResult(BlinkIdResult.Failure(error))
                    }
                }
            )
        }
    }
}

/**
 * Builds the viz result first, then attaches it to a newly created captured id.
 */
fun BlinkIdSingleSideRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult = this.toNativeVizResult()
    return NativeCapturedId.create().also {
        it.setVizResult(vizResult)
    }
}

/**
 * A single-side result has one viz result, so the sequence has one element. It is marked front
 * only, with no back-side support, and no field locations are added, unlike the multi-side path.
 */
fun BlinkIdSingleSideRecognizer.Result.toNativeVizResult(): NativeVizResult {
    return createVizResult(
        sequenceOf(vizResult),
        classInfo,
        driverLicenseDetailedInfo,
        imageAnalysisResult
    ).apply {
        setCapturedSides(CapturedSides.FRONT_ONLY)
        setIsBackSideCaptureSupported(false)
    }
}

/**
 * Corners are passed in the order upper-left, upper-right, lower-right, lower-left, the same order
 * that Rectangle.toQuadrilateral uses.
 */
fun com.microblink.blinkid.geometry.Quadrilateral.toQuadrilateral(): Quadrilateral {
    return Quadrilateral(
        toPoint(this.upperLeft),
        toPoint(this.upperRight),
        toPoint(this.lowerRight),
        toPoint(this.lowerLeft)
    )
}

private fun toPoint(point: com.microblink.blinkid.geometry.Point) = Point(point.x, point.y)

/**
 * Corners are derived from the origin and size, for example x=10, y=20, width=30, height=40 gives
 * (10,20), (40,20), (40,60), (10,60).
 */
fun Rectangle.toQuadrilateral(): Quadrilateral {
    return Quadrilateral(
        Point(x, y),
        Point(x + width, y),
        Point(x + width, y + height),
        Point(x, y + height)
    )
}

/**
 * Only the Latin location is read. When it is absent, nothing is recorded for the key, and any
 * side other than Front is stored as BACK.
 */
fun NativeVizResult.addLocation(stringResult: StringResult?, key: String) {
    val location = stringResult?.location(AlphabetType.Latin)
    if (location != null) {
        val side = when (stringResult?.side(AlphabetType.Latin)!!) {
            Side.Front -> IdSide.FRONT
            else -> IdSide.BACK
        }
        this.setFieldLocation(key, location.toQuadrilateral(), side)
    }
}

fun BlinkIdMultiSideRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult = this.toNativeVizResult()
    return NativeCapturedId.create().also {
        it.setVizResult(vizResult)
    }
}

/**
 * Front comes before back in the sequence, so front values win wherever both sides have one. Image
 * analysis is taken from the front only, and locations are added after all the values are set.
 */
fun BlinkIdMultiSideRecognizer.Result.toNativeVizResult(): NativeVizResult {
    return createVizResult(
        sequenceOf(frontVizResult, backVizResult),
        classInfo,
        driverLicenseDetailedInfo,
        frontImageAnalysisResult
    ).apply {
        setIsBackSideCaptureSupported(isBackSideCaptureSupported())

        this.addLocations(frontVizResult)
        this.addLocations(backVizResult)
    }
}

/**
 * Keys are fixed literal strings. For dates, the location comes from the original date string, so
 * a null date result records no location.
 */
fun NativeVizResult.addLocations(blinkIdVizResult: VizResult) {
    addLocation(blinkIdVizResult.documentNumber, "document number")
    addLocation(blinkIdVizResult.firstName, "first name")
    addLocation(blinkIdVizResult.lastName, "last name")
    addLocation(blinkIdVizResult.fullName, "full name")
    addLocation(blinkIdVizResult.dateOfBirth?.originalDateString, "date of birth")
    addLocation(blinkIdVizResult.dateOfExpiry?.originalDateString, "date of expiry")
    addLocation(blinkIdVizResult.dateOfIssue?.originalDateString, "date of issue")
}

/**
 * A missing value becomes an empty string. The details object is built only when at least one of
 * the three values is non-empty; otherwise null is returned.
 */
private fun createDrivingLicenseDetails(
    driverLicenseInfo: DriverLicenseDetailedInfo
): NativeDrivingLicenseDetails? {
    val category = driverLicenseInfo.vehicleClass?.value() ?: ""
    val restrictions = driverLicenseInfo.restrictions?.value() ?: ""
    val endorsements = driverLicenseInfo.endorsements?.value() ?: ""
    return if (category.isNotEmpty() || restrictions.isNotEmpty() || endorsements.isNotEmpty()) {
        NativeDrivingLicenseDetails
            .createWithBlinkIdData(category, restrictions, endorsements)
    } else null
}

/**
 * Every text field goes through firstLatinOrNonEmpty, so it is never null and is empty when no
 * side has a value.
 */
private fun createVizResult(
    sides: Sequence<VizResult>,
    classInfo: ClassInfo,
    driverLicenseInfo: DriverLicenseDetailedInfo,
    imageAnalysisResult: ImageAnalysisResult?
): NativeVizResult {
    return NativeVizResult.create().apply {
        setFirstName(sides.firstLatinOrNonEmpty { it.firstName })
        setLastName(sides.firstLatinOrNonEmpty { it.lastName })
        setFullName(sides.firstLatinOrNonEmpty { it.fullName })
        setAdditionalNameInformation(sides.firstLatinOrNonEmpty { it.additionalNameInformation })

        // Takes the first side whose date of birth has a parsed date, skipping sides where only
        // the raw string was read.
        setDateOfBirth(
            sides
                .firstNotNullOfOrNull { it.dateOfBirth.takeIf { dateRes -> dateRes?.date != null } }
                ?.maybeToNativeDate()
        )
        setSex(sides.firstLatinOrNonEmpty { it.sex })
        setNationality(sides.firstLatinOrNonEmpty { it.nationality })
        setAddress(sides.firstLatinOrNonEmpty { it.address })
        setDocumentNumber(sides.firstLatinOrNonEmpty { it.documentNumber })

        // Falls back to driving license vehicle data when no side has a parsed expiry date.
        setDateOfExpiry(
            sides.dateOfExpiryFromVizOrVehicleData(driverLicenseInfo)
        )

        setDateOfIssue(
            sides
                .firstNotNullOfOrNull { it.dateOfIssue.takeIf { dateRes -> dateRes?.date != null } }
                ?.maybeToNativeDate()
        )

        setAdditionalAddressInformation(sides.firstLatinOrNonEmpty { it.additionalAddressInformation })
        setPlaceOfBirth(sides.firstLatinOrNonEmpty { it.placeOfBirth })
        setRace(sides.firstLatinOrNonEmpty { it.race })
        setReligion(sides.firstLatinOrNonEmpty { it.religion })
        setProfession(sides.firstLatinOrNonEmpty { it.profession })
        setMaritalStatus(sides.firstLatinOrNonEmpty { it.maritalStatus })
        setResidentialStatus(sides.firstLatinOrNonEmpty { it.residentialStatus })
        setEmployer(sides.firstLatinOrNonEmpty { it.employer })
        setPersonalIdNumber(sides.firstLatinOrNonEmpty { it.personalIdNumber })
        setDocumentAdditionalNumber(sides.firstLatinOrNonEmpty { it.documentAdditionalNumber })
        setIssuingAuthority(sides.firstLatinOrNonEmpty { it.issuingAuthority })
        setBloodType(sides.firstLatinOrNonEmpty { it.bloodType })
        setSponsor(sides.firstLatinOrNonEmpty { it.sponsor })
        setMothersName(sides.firstLatinOrNonEmpty { it.mothersName })
        setFathersName(sides.firstLatinOrNonEmpty { it.fathersName })

        // parseTypes yields a pair, destructured here into document type and subtype.
        val (type, subtype) = parseTypes(classInfo)
        setDocumentType(type)
        setDocumentSubtype(subtype)

        setIssuingCountryIso(classInfo.isoAlpha3CountryCode)
        setIssuingJurisdiction(classInfo.region.toHumanReadableString())

        // The US Real ID status is set only when image analysis data is present; otherwise it is
        // left unset.
        imageAnalysisResult?.let {
            setUsRealIdStatus(it.realIdDetectionStatus.toSdcUsRealIdStatus())
        }

        // Driving license details are attached only when createDrivingLicenseDetails found a
        // category, restriction or endorsement.
        createDrivingLicenseDetails(driverLicenseInfo)?.let {
            setDrivingLicenseDetails(it)
        }
    }
}

// Prefers the Latin value of any side, then falls back to any non-blank value.
private fun Sequence<VizResult>.firstLatinOrNonEmpty(
    field: (VizResult) -> StringResult?
): String {
    // The Latin values of all sides come before any default value. For example, if the front Latin
    // value is blank and the back Latin value is SMITH, the result is SMITH even when the front
    // has a non-blank default value. The sequence is lazy, so sides are read only until a match is
    // found.
    return (
        this.map { vizResult ->
            field(vizResult)?.value(AlphabetType.Latin)
        } +
            this.map { vizResult ->
                field(vizResult)?.value()
            }
        )
        .firstOrNull { !it.isNullOrBlank() }
        ?: ""
}

/**
 * A missing result or a result without a parsed date gives null; otherwise day, month and year are
 * copied into a NativeDate.
 */
private fun DateResult?.maybeToNativeDate(): NativeDate? {
    val date = this?.date ?: return null
    return NativeDate.create(date.day, date.month, date.year)
}

/**
 * Uses the first side with a parsed expiry date. If there is none, the vehicle class expiry is
 * used only when exactly one vehicle class exists, because singleOrNull returns null for zero or
 * several entries.
 */
private fun Sequence<VizResult>.dateOfExpiryFromVizOrVehicleData(
    driverLicenseInfo: DriverLicenseDetailedInfo
): NativeDate? {
    return (
        firstNotNullOfOrNull {
            it.dateOfExpiry.takeIf { dateRes ->
                dateRes?.date != null
            }
        } ?: driverLicenseInfo.vehicleClassesInfo.singleOrNull()?.expiryDate
        )?.maybeToNativeDate()
}

/**
 * Back-side capture counts as supported when the result is StageValid after the first side
 * finished, or when the back viz result already holds data.
 */
private fun BlinkIdMultiSideRecognizer.Result.isBackSideCaptureSupported(): Boolean {
    return (this.resultState == Recognizer.Result.State.StageValid && this.isScanningFirstSideDone) ||
        this.backVizResult.isEmpty.not()
}
