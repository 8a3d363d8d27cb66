package app.soloader;

import errors.LoadErrorInfo;

/** Supplies the ordered recovery steps tried on a link error. */
public interface ErrorInfoProvider {
    LoadErrorInfo buildUnpackers();
}
