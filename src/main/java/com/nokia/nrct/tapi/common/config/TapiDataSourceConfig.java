package com.nokia.nrct.tapi.common.config;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.resource.jdbc.spi.StatementInspector;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Data access of the service: both named JDBC templates and the Hibernate session factory with
 * its transaction manager work on the one DataSource configured by spring.datasource.*. The
 * schema is created by the SQL init scripts, never by Hibernate; Hibernate picks its dialect (H2)
 * from the connection.
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiDataSourceConfig {

    private static final String ENTITY_PACKAGE = "com.nokia.nrct.tapi.common.uuid.entity";

    @Bean("secondaryNamedParameterJdbcTemplate")
    public NamedParameterJdbcTemplate secondaryNamedParameterJdbcTemplate(DataSource dataSource) {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    @Bean("namedParameterJdbcTemplatePrimaryForSmallQuery")
    public NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery(DataSource dataSource) {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    @Bean("secondarySessionFactory")
    public LocalSessionFactoryBean secondarySessionFactory(DataSource dataSource) {
        LocalSessionFactoryBean lFactory = new LocalSessionFactoryBean();
        lFactory.setDataSource(dataSource);
        lFactory.setPackagesToScan(ENTITY_PACKAGE);
        Properties lProperties = new Properties();
        lProperties.setProperty(AvailableSettings.HBM2DDL_AUTO, "none");
        // Hibernate's H2 dialect ends every LIKE without an escape character with "escape ''". In
        // H2's Oracle mode '' is NULL, which makes every such LIKE unknown (no row matches).
        lProperties.put(AvailableSettings.STATEMENT_INSPECTOR, (StatementInspector) sql -> sql.replace(" escape ''", ""));
        lFactory.setHibernateProperties(lProperties);
        return lFactory;
    }

    @Bean("secondaryHibernateTransactionManager")
    public HibernateTransactionManager secondaryHibernateTransactionManager(
            @Qualifier("secondarySessionFactory") SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }
}
