package inc.yukawa.chain.base.generator.rest2ts;

import inc.yukawa.chain.base.generator.rest2ts.config.Rest2TsGenConfig;

import java.io.IOException;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * Starts the generator: boots the configuration with the gen.* settings of the command line and
 * the application properties, writes the TypeScript once and exits.
 */
public class Rest2TsGenApplication {

    public static void main(String[] args) throws IOException {
        run(Rest2TsGenConfig.class, args);
    }

    /**
     * Runs the generator of the given configuration class. The strict placeholder configurer makes
     * the start fail when a setting without default, such as gen.target.dir, is unset.
     */
    public static void run(Class<?> configClass, String... args) throws IOException {
        SpringApplication application = new SpringApplication(PropertySourcesPlaceholderConfigurer.class, configClass);
        try (ConfigurableApplicationContext context = application.run(args)) {
            context.getBean(ChainRest2TsGenerator.class).generate();
        }
    }

}
