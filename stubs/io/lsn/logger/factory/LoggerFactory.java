// Stand-in for the maker's logging library io.lsn.logger: only the members this project calls.
package io.lsn.logger.factory;

import io.lsn.logger.factory.logger.Logger;

public class LoggerFactory {

    public static Logger getLogger(Class<?> type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }
}
