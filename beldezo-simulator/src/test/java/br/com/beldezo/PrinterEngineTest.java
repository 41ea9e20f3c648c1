/*
 * Tests PrinterEngine on its own by checking the exact text each step returns. The tests cover
 * line widths, the item number and total that restart with each receipt, and the CCF and COO
 * numbers in the opening text.
 */
package br.com.beldezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PrinterEngineTest {

	private final PrinterEngine engine = new PrinterEngine("01.03.00");

	@Test
	void omitsConsumerLineWithoutCpfCnpj() {

		assertFalse(engine.abreCupom("11.222.333/0001-44", "Loja", "Rua A, 1.", "").contains("CPF/CNPJ consumidor"));

	}

	@Test
	void itemNumberAndTotalRestartWithEachReceiptWhileCountersAdvance() {

		String first = engine.abreCupom("11.222.333/0001-44", "Loja", "Rua A, 1.", "");
		engine.vendeItem("1001", "Arroz", 1, "KG", 5.0);
		engine.vendeItem("1002", "Feijão", 1, "KG", 8.0);
		engine.iniciaFechamentoCupom();

		String second = engine.abreCupom("11.222.333/0001-44", "Loja", "Rua A, 1.", "");

		// After the second abreCupom the item number restarts at 1 and the total holds only this
		// receipt: 2 × 1.5 = 3.0.
		assertEquals("1  1003  Sal  2.0  UN  1.5  3.0\n", engine.vendeItem("1003", "Sal", 2, "UN", 1.5));
		// Total lines fill 47 characters: 8 for 'TOTAL R$', 36 spaces, 3 for '3.0'.
		assertEquals("TOTAL R$" + " ".repeat(36) + "3.0", engine.iniciaFechamentoCupom().split("\n")[1]);
		assertEquals(counter("CCF", first) + 1, counter("CCF", second));
		assertEquals(counter("COO", first) + 1, counter("COO", second));

	}

	@Test
	void totalAndPaymentLinesFillTheLineWithEachFormLabel() {

		engine.abreCupom("11.222.333/0001-44", "Loja", "Rua A, 1.", "");
		engine.vendeItem("1001", "Arroz", 3, "UN", 4.25);

		assertEquals("TOTAL R$" + " ".repeat(34) + "12.75", engine.iniciaFechamentoCupom().split("\n")[1]);

		// Each label is padded so that label, spaces and the 5-character amount make 47, for
		// example DINHEIRO 8 + 34 + 5.
		Map.of(FormaPagamento.DINHEIRO, "DINHEIRO", FormaPagamento.CARTAO_DEBITO, "CARTAO DE DEBITO",
				FormaPagamento.CARTAO_CREDITO, "CARTAO DE CREDITO").forEach((forma, label) -> assertEquals(
						label + " ".repeat(47 - label.length() - 5) + "12.75\n", engine.efetuaFormaPagamento(forma)));

	}

	private int counter(String name, String receipt) {

		// Reads the first number that follows the given name and ': ' in the receipt text.
		Matcher matcher = Pattern.compile(name + ": (\\d+)").matcher(receipt);
		matcher.find();
		return Integer.parseInt(matcher.group(1));

	}

}
