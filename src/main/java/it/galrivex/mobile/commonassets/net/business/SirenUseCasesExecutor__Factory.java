package it.galrivex.mobile.commonassets.net.business;

public final class SirenUseCasesExecutor__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<SirenUseCasesExecutor> {

    public SirenUseCasesExecutor__Factory() {
        super(SirenUseCasesExecutor.class);
    }
}
