package it.galrivex.mobile.commonassets.databinding.context.spath;

public final class SpathExecuter__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<SpathExecuter> {

    public SpathExecuter__Factory() {
        super(SpathExecuter.class);
    }
}
