package it.galrivex.mobile.commonassets.net;

public final class NetworkConnectivityListener__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<NetworkConnectivityListener> {

    public NetworkConnectivityListener__Factory() {
        super(NetworkConnectivityListener.class);
    }
}
