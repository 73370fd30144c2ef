package app.siren2;

import it.galrivex.mobile.commonassets.model.SirenEntity;

/**
 * Interfaccia utilizzata per il recupero di un singolo valore della mappa siren.
 */
public interface StyleProvider
{
    /**
     * @param styleKey  La chiave da cercare.
     * @return Il valore come stringa, null altrimenti.
     */
    String get(String styleKey);

    /**
     * Carica nella mappa i dati raccolti all'interno dell'entità Siren di input.
     * @param entity  Il nodo Siren
     */
    void load(SirenEntity entity);
}
