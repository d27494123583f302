package br.inf.nedel.atendimentotelecom;

@SuppressWarnings("all")
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
