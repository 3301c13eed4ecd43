package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

/**
 * Presenter of the time card hosts, CustomerTimecardActivity and TimecardFragment. Their pages
 * load and submit through their own presenters and TimeCardDialog, so the host needs no calls of
 * its own.
 */
public class TimecardPresenter extends XPresent<Object> {
}
