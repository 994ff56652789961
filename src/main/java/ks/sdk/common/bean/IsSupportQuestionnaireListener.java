package ks.sdk.common.bean;

/**
 * Two outcomes: support() with no data, or noSupport() with an error message.
 */
public interface IsSupportQuestionnaireListener {

    void support();

    void noSupport(String errMsg);
}
