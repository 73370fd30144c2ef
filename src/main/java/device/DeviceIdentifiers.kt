package device

/** The Siren class of the entity through which the backend asks for the device's identifiers. */
object DeviceIdentifiers {

    @JvmStatic
    fun classType(): String = "deviceIdentifiers"
}
