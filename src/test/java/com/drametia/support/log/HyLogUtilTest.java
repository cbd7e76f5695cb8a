/*
 * Captures log4j events with an in-memory appender on the root logger to check which logger name
 * and level HyLogUtil uses. logInfo with a class logs under that class's name; logError without
 * one logs under HyLogUtil's own name.
 */
package com.drametia.support.log;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class HyLogUtilTest {

    @Test
    public void messagesReachTheAppender() {
        List<LoggingEvent> events = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        // Removing the appender in finally keeps later tests from adding to this list, even if a
        // call throws.
        Logger.getRootLogger().addAppender(appender);
        try {
            HyLogUtil.logInfo(String.class, "info 1");
            HyLogUtil.logError("error 2");
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        // Exactly two events means nothing else was logged to the root logger in between.
        assertEquals(2, events.size());
        assertEquals("java.lang.String", events.get(0).getLoggerName());
        assertEquals(Level.INFO, events.get(0).getLevel());
        assertEquals("info 1", events.get(0).getMessage());
        assertEquals(HyLogUtil.class.getName(), events.get(1).getLoggerName());
        assertEquals(Level.ERROR, events.get(1).getLevel());
    }
}
