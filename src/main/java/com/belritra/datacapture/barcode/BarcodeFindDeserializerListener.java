package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.find.capture.BarcodeFind;
import com.belritra.datacapture.barcode.find.capture.BarcodeFindSettings;
import com.belritra.datacapture.barcode.find.serialization.BarcodeFindDeserializer;
import com.belritra.datacapture.core.json.JsonValue;

/**
 * Barcode Find deserializer listener.
 *
 * <p>It listens for deserialization events of modes and settings.
 */
public interface BarcodeFindDeserializerListener {

  /**
   * It is notified when the deserialization has started for a mode.
   *
   * @param barcodeFindDeserializer The barcodeFindDeserializer that started the deserialization.
   * @param barcodeFind The barcodeFind that is being deserialized.
   * @param value The value containing the JSON.
   */
  void onModeDeserializationStarted(
      BarcodeFindDeserializer barcodeFindDeserializer,
      BarcodeFind barcodeFind,
      JsonValue value);

  /**
   * It is notified when the deserialization has finished a mode.
   *
   * @param barcodeFindDeserializer The barcodeFindDeserializer that finished the deserialization.
   * @param barcodeFind The barcodeFind that has been deserialized.
   * @param value The value containing the JSON.
   */
  void onModeDeserializationFinished(
      BarcodeFindDeserializer barcodeFindDeserializer,
      BarcodeFind barcodeFind,
      JsonValue value);

  /**
   * It is notified when the deserialization has started for settings.
   *
   * @param barcodeFindDeserializer The barcodeFindDeserializer that started the deserialization.
   * @param barcodeFindSettings The barcodeFindSettings that is being deserialized.
   * @param value The value containing the JSON.
   */
  void onSettingsDeserializationStarted(
      BarcodeFindDeserializer barcodeFindDeserializer,
      BarcodeFindSettings barcodeFindSettings,
      JsonValue value);

  /**
   * It is notified when the deserialization has finished for settings.
   *
   * @param barcodeFindDeserializer The barcodeFindDeserializer that finished the deserialization.
   * @param barcodeFindSettings The barcodeFindSettings that has been deserialized.
   * @param value The value containing the JSON.
   */
  void onSettingsDeserializationFinished(
      BarcodeFindDeserializer barcodeFindDeserializer,
      BarcodeFindSettings barcodeFindSettings,
      JsonValue value);
}
