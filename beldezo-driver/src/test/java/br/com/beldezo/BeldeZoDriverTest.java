/*
 * Checks that conecta returns false when no simulator is running.
 */
package br.com.beldezo;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class BeldeZoDriverTest {

	@Test
	void conectaReturnsFalseWithoutSimulator() {

		assertFalse(new BeldeZoDriver().conecta());

	}

}
