/*
 * Controller scanned by the generator; its annotated signatures drive the naming and optionality
 * of the generated service methods.
 */
package inc.yukawa.chain.base.core.aspect;

import inc.yukawa.chain.base.core.domain.person.Person;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/persons")
public class PersonAspectRest {

    @Operation(description = "Loads one person")
    @GetMapping("/{key}/{org}")
    public Mono<Person> load(@Parameter(name = "personKey") @PathVariable("key") String key,
                             @PathVariable(name = "org") String orgId) {
        return null;
    }

    /**
     * The optional limit becomes limit?: number | null, and Flux<UUID> becomes
     * Observable<string[]>.
     */
    @GetMapping
    public Flux<UUID> ids(@RequestParam("q") String query, @RequestParam(required = false) Integer limit) {
        return null;
    }
}
