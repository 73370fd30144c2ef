package it.galrivex.mobile.commonassets.parser.gson;

public final class GsonSirenParser__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GsonSirenParser> {

    public GsonSirenParser__Factory() {
        super(GsonSirenParser.class);
    }
}
