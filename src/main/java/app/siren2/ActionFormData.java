package app.siren2;

import it.galrivex.mobile.commonassets.model.ISirenActionField;

import java.util.Map;

/**
 * Interfaccia utilizzata per la gestione e la creazione delle action data. Utilizzata per la
 * gestione delle azioni da parte della configurazione.
 */
public interface ActionFormData
{
    void remove(ISirenActionField field);

    void putValue(ISirenActionField field, String value);

    /**
     * In ActionFormDataImpl this shares one key space with field names, so it can overwrite a
     * field's value.
     */
    void putValue(String name, String value);

    Map toMap();
}
