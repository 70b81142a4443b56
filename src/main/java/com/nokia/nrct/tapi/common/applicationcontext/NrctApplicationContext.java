package com.nokia.nrct.tapi.common.applicationcontext;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context so that objects created with new (e.g. queued tasks) can look up
 * beans by name.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NrctApplicationContext implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext aInContext) {
        context = aInContext;
    }

    /**
     * Returns the bean of that name; throws if the context is not set yet or has no such bean.
     */
    public static Object getBean(String aInName) {
        return context.getBean(aInName);
    }
}
