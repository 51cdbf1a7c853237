// Stand-in for the maker's logging library io.lsn.logger: logs through java.util.logging.
package io.lsn.logger.factory.logger;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger logger;

    public Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }
}
