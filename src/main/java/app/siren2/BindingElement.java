package app.siren2;

import android.content.Context;

import java.util.Map;

/**
 * Definisce l'interfaccia minima di un binder del configuratore di interfacce.
 *
 */
public interface BindingElement
{
    /**
     * bindChildren lists visible non-bindable elements always. Visible bindable ones are listed
     * only when their extracted node has children.
     */
    public boolean isVisible();
    public boolean isBindable();

    /**
     * Restituisce l'identifier del binding recuperato dal definitore.
     */
    public String getIdentifier();

    /**
     * La sorgente del binding che mette in relazione l'elemento di user interface ed un elemento dell'istanza siren.
     * La sorgente è valida solo nel caso in cui {@code isBindable()} restituisca true.
     */
    public String getSourceName();

    public Object create(Context context, Map properties);
}
