/*
 * Converts the classification and image-analysis results from the BlinkID recognizer into this
 * module's own document types, region names and Real ID status. The three extension functions do
 * not depend on each other, keep no state and can be called in any order. Each one is a single
 * `when` expression over a library enum or status type with no `else` branch. Because of that, if
 * a library upgrade adds a constant, compilation fails here until the new constant is mapped.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Country
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Region
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Type
import com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis.ImageAnalysisDetectionStatus
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.data.UsRealIdStatus

/**
 * Reads `type` first and reads `country` only for the few types that depend on it, then returns a
 * pair of broad document type and region-specific subtype. The first element is null when a type
 * is not supported. The second is non-null only when the first is REGION_SPECIFIC. A
 * country-dependent type from an unlisted country still yields REGION_SPECIFIC with a null
 * subtype, so callers must accept that combination.
 */
internal fun ClassInfo.parseTypes(): Pair<IdCaptureDocumentType?, RegionSpecificSubtype?> {
    return when (type) {
        // An unclassified document gives null for both parts of the pair.
        Type.NONE -> null to null
        // All driving-related variants, including professional, provisional and qualification
        // cards, collapse to one DRIVER_LICENSE type with no subtype.
        Type.DL,
        Type.DL_PUBLIC_SERVICES_CARD,
        Type.PROFESSIONAL_DL,
        Type.DRIVER_CARD,
        Type.DRIVING_PRIVILEGE_CARD,
        Type.DRIVER_QUALIFICATION_CARD,
        Type.PROVISIONAL_DL -> IdCaptureDocumentType.DRIVER_LICENSE to null
        // General identity documents, including voter, age-proof and registration cards, collapse
        // to ID_CARD.
        Type.ID,
        Type.VOTER_ID,
        Type.PASSPORT_CARD,
        Type.PROOF_OF_REGISTRATION,
        Type.NON_VOTER_ID,
        Type.PROOF_OF_AGE_CARD -> IdCaptureDocumentType.ID_CARD to null
        // PASS gives the same null pair as NONE, so a caller cannot tell a document of this type
        // from an unclassified one.
        Type.PASS -> null to null
        // Every passport variant maps to PASSPORT; the variant itself is not carried forward.
        Type.PASSPORT,
        Type.ALIEN_PASSPORT,
        Type.CONSULAR_PASSPORT,
        Type.MINORS_PASSPORT,
        Type.REFUGEE_PASSPORT -> IdCaptureDocumentType.PASSPORT to null
        // Alien and special IDs are grouped with residence permits, not with ID_CARD.
        Type.RESIDENCE_PERMIT,
        Type.RESIDENT_ID,
        Type.TEMPORARY_RESIDENCE_PERMIT,
        Type.ALIEN_ID,
        Type.SPECIAL_ID -> IdCaptureDocumentType.RESIDENCE_PERMIT to null
        // Both visa types map to VISA_ICAO.
        Type.VISA,
        Type.IMMIGRANT_VISA -> IdCaptureDocumentType.VISA_ICAO to null
        // Interim and reciprocal health cards share the HEALTH_INSURANCE_CARD type.
        Type.HEALTH_INSURANCE_CARD,
        Type.INTERIM_HEALTH_INSURANCE_CARD,
        Type.RECIPROCAL_HEALTH_INSURANCE_CARD -> IdCaptureDocumentType.HEALTH_INSURANCE_CARD to null
        // From here on, a type with a single subtype uses that subtype without checking `country`.
        // For example, ADDRESS_CARD always becomes HUNGARY_ADDRESS_CARD, whatever country the
        // recognizer reported.
        Type.ADDRESS_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.HUNGARY_ADDRESS_CARD
        Type.AFGHAN_CITIZEN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PAKISTAN_AFGHAN_CITIZEN_CARD
        Type.ASIC_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.AUSTRALIA_ASIC_CARD
        Type.ASYLUM_REQUEST -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.UK_ASYLUM_REQUEST
        // BIDOON_CARD returns the null pair, so it is not offered even as REGION_SPECIFIC.
        Type.BIDOON_CARD -> null to null
        Type.BORDER_CROSSING_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_BORDER_CROSSING_CARD
        Type.CITIZENSHIP_CERTIFICATE -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_CITIZENSHIP_CERTIFICATE
        // The subtype depends on the issuing country. For example, CONSULAR_ID with country MEXICO
        // gives (REGION_SPECIFIC, MEXICO_CONSULAR_ID), while the same type from any other country
        // gives (REGION_SPECIFIC, null).
        Type.CONSULAR_ID -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.PAKISTAN -> RegionSpecificSubtype.PAKISTAN_CONSULAR_ID
            Country.GUATEMALA -> RegionSpecificSubtype.GUATEMALA_CONSULAR_ID
            Country.MEXICO -> RegionSpecificSubtype.MEXICO_CONSULAR_ID
            else -> null
        }
        Type.CONSULAR_VOTER_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MEXICO_CONSULAR_VOTER_ID
        Type.EID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.GERMANY_EID
        Type.EMPLOYMENT_PASS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_EMPLOYMENT_PASS
        Type.EXIT_ENTRY_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CHINA_EXIT_ENTRY_PERMIT
        Type.FIN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_FIN_CARD
        Type.GLOBAL_ENTRY_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_GLOBAL_ENTRY_CARD
        Type.GREEN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_GREEN_CARD
        Type.MAINLAND_TRAVEL_PERMIT_TAIWAN -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CHINA_MAINLAND_TRAVEL_PERMIT_TAIWAN
        // MILITARY_ID becomes US_COMMON_ACCESS_CARD for every country, because `country` is not
        // checked here.
        Type.MILITARY_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_COMMON_ACCESS_CARD
        // Only four countries produce a minors-ID subtype; any other country leaves the subtype
        // null.
        Type.MINORS_ID -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.BELGIUM -> RegionSpecificSubtype.BELGIUM_MINORS_ID
            Country.COLOMBIA -> RegionSpecificSubtype.COLOMBIA_MINORS_ID
            Country.PERU -> RegionSpecificSubtype.PERU_MINORS_ID
            Country.BOLIVIA -> RegionSpecificSubtype.BOLIVIA_MINORS_ID
            else -> null
        }
        Type.MINORS_PUBLIC_SERVICES_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_MINORS_PUBLIC_SERVICES_CARD
        Type.MULTIPURPOSE_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_MULTIPURPOSE_ID
        Type.MyKAS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKAS
        Type.MyKad -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKAD
        Type.MyKid -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKID
        Type.MyPR -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYPR
        Type.MyPolis -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYPOLIS
        Type.MyTentera -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYTENTERA
        Type.NBI_CLEARANCE -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_NBI_CLEARANCE
        Type.NEXUS_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_NEXUS_CARD
        Type.PAN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.INDIA_PAN_CARD
        Type.POSTAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_POSTAL_ID
        Type.PROFESSIONAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MEXICO_PROFESSIONAL_ID
        // Public services cards resolve by country. The driver-license and minors variants are
        // handled separately above.
        Type.PUBLIC_SERVICES_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.IRELAND -> RegionSpecificSubtype.IRELAND_PUBLIC_SERVICES_CARD
            Country.CANADA -> RegionSpecificSubtype.CANADA_PUBLIC_SERVICES_CARD
            else -> null
        }
        Type.REFUGEE_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_REFUGEE_ID
        Type.SIS_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SWEDEN_SIS_ID
        // Social security cards are resolved for four countries. For example, country SWEDEN gives
        // SWEDEN_SOCIAL_SECURITY_CARD.
        Type.SOCIAL_SECURITY_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.CANADA -> RegionSpecificSubtype.CANADA_SOCIAL_SECURITY_CARD
            Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_SOCIAL_SECURITY_CARD
            Country.SWEDEN -> RegionSpecificSubtype.SWEDEN_SOCIAL_SECURITY_CARD
            Country.USA -> RegionSpecificSubtype.US_SOCIAL_SECURITY_CARD
            else -> null
        }
        Type.S_PASS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_S_PASS
        // Tax IDs resolve only for Mexico and the Philippines.
        Type.TAX_ID -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.MEXICO -> RegionSpecificSubtype.MEXICO_TAX_ID
            Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_TAX_ID
            else -> null
        }
        Type.TEMPORARY_PROTECTION_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.COLOMBIA_TEMPORARY_PROTECTION_PERMIT
        Type.TRIBAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_TRIBAL_ID
        Type.TWIC_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_TWIC_CARD
        // MY_NUMBER_CARD returns the null pair, the same as the other unsupported types.
        Type.MY_NUMBER_CARD -> null to null
        Type.UNIFORMED_SERVICES_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_UNIFORMED_SERVICES_ID
        Type.VEHICLE_REGISTRATION -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.UAE_VEHICLE_REGISTRATION_CARD
        Type.VETERAN_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_VETERAN_ID
        // Weapon permits resolve only for Canada and the USA.
        Type.WEAPON_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.CANADA -> RegionSpecificSubtype.CANADA_WEAPON_PERMIT
            Country.USA -> RegionSpecificSubtype.US_WEAPON_PERMIT
            else -> null
        }
        // Work permits resolve for three countries; any other country gives a null subtype.
        Type.WORK_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to when (country) {
            Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_WORK_PERMIT
            Country.USA -> RegionSpecificSubtype.US_WORK_PERMIT
            Country.SINGAPORE -> RegionSpecificSubtype.SINGAPORE_WORK_PERMIT
            else -> null
        }
        // This is the last library constant, which makes the `when` exhaustive without an `else`
        // branch.
        Type.iKAD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_IKAD
    }
}

/**
 * Returns a display name for a library region constant. NONE returns null rather than an empty
 * string, so callers can leave the field unset. The returned strings keep accented characters, so
 * any comparison against them must use the exact Unicode text.
 */
internal fun Region.toHumanReadableString(): String? = when (this) {
    Region.NONE -> null
    Region.AUSTRALIAN_CAPITAL_TERRITORY -> "Australian Capital Territory"
    Region.NEW_SOUTH_WALES -> "New South Wales"
    Region.NORTHERN_TERRITORY -> "Northern Territory"
    Region.QUEENSLAND -> "Queensland"
    Region.SOUTH_AUSTRALIA -> "South Australia"
    Region.TASMANIA -> "Tasmania"
    Region.WESTERN_AUSTRALIA -> "Western Australia"
    Region.VICTORIA -> "Victoria"
    Region.ALBERTA -> "Alberta"
    Region.BRITISH_COLUMBIA -> "British Columbia"
    Region.MANITOBA -> "Manitoba"
    Region.NEW_BRUNSWICK -> "New Brunswick"
    Region.NEWFOUNDLAND_AND_LABRADOR -> "Newfoundland and Labrador"
    Region.NORTHWEST_TERRITORIES -> "Northwest Territories"
    Region.NOVA_SCOTIA -> "Nova Scotia"
    Region.NUNAVUT -> "Nunavut"
    Region.PRINCE_EDWARD_ISLAND -> "Prince Edward Island"
    Region.QUEBEC -> "Quebec"
    Region.SASKATCHEWAN -> "Saskatchewan"
    Region.ANDHRA_PRADESH -> "Andhra Pradesh"
    Region.GUJARAT -> "Gujarat"
    // This entry carries a macron in the returned text.
    Region.HARYANA -> "Haryāna"
    Region.KARNATAKA -> "Karnataka"
    Region.KERALA -> "Kerala"
    Region.MADHYA_PRADESH -> "Madhya Pradesh"
    Region.MAHARASHTRA -> "Maharashtra"
    Region.PUNJAB -> "Punjab"
    Region.TAMIL_NADU -> "Tamil Nadu"
    Region.AGUASCALIENTES -> "Aguascalientes"
    Region.BAJA_CALIFORNIA -> "Baja California"
    Region.BAJA_CALIFORNIA_SUR -> "Baja California Sur"
    Region.CAMPECHE -> "Campeche"
    Region.CHIAPAS -> "Chiapas"
    Region.CHIHUAHUA -> "Chihuahua"
    // The capital is rendered in English, while the MEXICO constant below returns the state name
    // "México"; the two constants stay distinct.
    Region.CIUDAD_DE_MEXICO -> "Mexico City"
    Region.COAHUILA -> "Coahuila"
    Region.COLIMA -> "Colima"
    Region.DURANGO -> "Durango"
    Region.GUANAJUATO -> "Guanajuato"
    Region.GUERRERO -> "Guerrero"
    // The Guerrero and Quintana Roo sub-entries are municipalities that have their own constants,
    // and their strings name both the municipality and the state.
    Region.GUERRERO_ACAPULCO_DE_JUAREZ -> "Guerrero Acapulco de Juárez"
    Region.GUERRERO_COCULA -> "Cocula, Guerrero"
    Region.GUERRERO_JUCHITAN -> "Juchitán, Guerrero"
    Region.GUERRERO_TEPECOACUILCO -> "Tepecoacuilco de Trujano, Guerrero"
    Region.GUERRERO_TLACOAPA -> "Tlacoapa, Guerrero"
    Region.HIDALGO -> "Hidalgo"
    Region.JALISCO -> "Jalisco"
    // This is the state constant, separate from CIUDAD_DE_MEXICO above.
    Region.MEXICO -> "México"
    Region.MICHOACAN -> "Michoacán"
    Region.MORELOS -> "Morelos"
    Region.NAYARIT -> "Nayarit"
    Region.NUEVO_LEON -> "Nuevo León"
    Region.OAXACA -> "Oaxaca"
    Region.PUEBLA -> "Puebla"
    Region.QUERETARO -> "Querétaro"
    Region.QUINTANA_ROO -> "Quintana Roo"
    // These Quintana Roo municipalities follow the "municipality, state" form.
    Region.QUINTANA_ROO_BENITO_JUAREZ -> "Benito Juárez, Quintana Roo"
    Region.QUINTANA_ROO_COZUMEL -> "Cozumel, Quintana Roo"
    Region.QUINTANA_ROO_SOLIDARIDAD -> "Solidaridad, Quintana Roo"
    Region.SAN_LUIS_POTOSI -> "San Luis Potosí"
    Region.SAO_PAOLO -> "São Paulo"
    Region.SINALOA -> "Sinaloa"
    Region.SONORA -> "Sonora"
    Region.TABASCO -> "Tabasco"
    Region.TAMAULIPAS -> "Tamaulipas"
    Region.TLAXCALA -> "Tlaxcala"
    Region.VERACRUZ -> "Veracruz"
    Region.YUCATAN -> "Yucatan"
    Region.ZACATECAS -> "Zacatecas"
    // This is the only Pakistani region in the mapping.
    Region.KHYBER_PAKHTUNKHWA -> "Khyber Pakhtunkhwa"
    // United States states follow. Branch order has no effect on the result, because each constant
    // matches exactly one branch.
    Region.ALABAMA -> "Alabama"
    Region.ALASKA -> "Alaska"
    Region.ARIZONA -> "Arizona"
    Region.ARKANSAS -> "Arkansas"
    Region.CALIFORNIA -> "California"
    Region.COLORADO -> "Colorado"
    Region.CONNECTICUT -> "Connecticut"
    Region.DELAWARE -> "Delaware"
    Region.DISTRICT_OF_COLUMBIA -> "District of Columbia"
    Region.FLORIDA -> "Florida"
    Region.GEORGIA -> "Georgia"
    Region.HAWAII -> "Hawaii"
    Region.IDAHO -> "Idaho"
    Region.ILLINOIS -> "Illinois"
    Region.INDIANA -> "Indiana"
    Region.IOWA -> "Iowa"
    Region.KANSAS -> "Kansas"
    Region.KENTUCKY -> "Kentucky"
    Region.LOUISIANA -> "Louisiana"
    Region.MAINE -> "Maine"
    Region.MARYLAND -> "Maryland"
    Region.MASSACHUSETTS -> "Massachusetts"
    Region.MICHIGAN -> "Michigan"
    Region.MINNESOTA -> "Minnesota"
    Region.MISSISSIPPI -> "Mississippi"
    Region.MISSOURI -> "Missouri"
    Region.MONTANA -> "Montana"
    Region.NEBRASKA -> "Nebraska"
    Region.NEVADA -> "Nevada"
    Region.NEW_HAMPSHIRE -> "New Hampshire"
    Region.NEW_JERSEY -> "New Jersey"
    Region.NEW_MEXICO -> "New Mexico"
    Region.NEW_YORK -> "New York"
    // The city has its own constant, separate from the state NEW_YORK.
    Region.NEW_YORK_CITY -> "New York City"
    Region.NORTH_CAROLINA -> "North Carolina"
    Region.NORTH_DAKOTA -> "North Dakota"
    Region.OHIO -> "Ohio"
    Region.OKLAHOMA -> "Oklahoma"
    // ONTARIO is listed among the US states, but its position has no effect on the returned text.
    Region.ONTARIO -> "Ontario"
    Region.OREGON -> "Oregon"
    Region.PENNSYLVANIA -> "Pennsylvania"
    Region.RHODE_ISLAND -> "Rhode Island"
    Region.SOUTH_CAROLINA -> "South Carolina"
    Region.SOUTH_DAKOTA -> "South Dakota"
    Region.TENNESSEE -> "Tennessee"
    Region.TEXAS -> "Texas"
    Region.UTAH -> "Utah"
    Region.VERMONT -> "Vermont"
    Region.VIRGINIA -> "Virginia"
    Region.WASHINGTON -> "Washington"
    Region.WEST_VIRGINIA -> "West Virginia"
    Region.WISCONSIN -> "Wisconsin"
    Region.WYOMING -> "Wyoming"
    // YUKON, like ONTARIO, sits outside the Canadian group above, which again has no effect on the
    // result.
    Region.YUKON -> "Yukon"
    // Brazilian states follow; most keep their Portuguese accents in the returned text.
    Region.ALAGOAS -> "Alagoas"
    Region.CEARA -> "Ceará"
    Region.DISTRITO_FEDERAL -> "Distrito Federal"
    Region.GOIAS -> "Goiás"
    Region.MARANHAO -> "Maranhão"
    Region.MATO_GROSSO -> "Mato Grosso"
    Region.MINAS_GERAIS -> "Minas Gerais"
    Region.PARA -> "Pará"
    Region.PARANA -> "Paraná"
    Region.PERNAMBUCO -> "Pernambuco"
    Region.RIO_DE_JANEIRO -> "Rio de Janeiro"
    Region.RIO_GRANDE_DO_SUL -> "Rio Grande do Sul"
    Region.SANTA_CATARINA -> "Santa Catarina"
    Region.SERGIPE -> "Sergipe"
    // This is the last Region constant, which makes the expression exhaustive.
    Region.BANGSAMORO -> "Bangsamoro"
}

/**
 * Maps the three-state detection result one-to-one onto UsRealIdStatus. NotAvailable stays
 * separate from NotDetected, so a result with no analysis is never reported as a non-compliant
 * document.
 */
internal fun ImageAnalysisDetectionStatus.toSdcUsRealIdStatus(): UsRealIdStatus = when (this) {
    ImageAnalysisDetectionStatus.NotAvailable -> UsRealIdStatus.NOT_AVAILABLE
    // Only an explicit NotDetected result yields NOT_REAL_ID_COMPLIANT.
    ImageAnalysisDetectionStatus.NotDetected -> UsRealIdStatus.NOT_REAL_ID_COMPLIANT
    ImageAnalysisDetectionStatus.Detected -> UsRealIdStatus.REAL_ID_COMPLIANT
}
