/*
 * Runs a sample sale against a simulator that is already running. It connects, prints one receipt
 * with two items paid by debit card, then prints and exports the Leitura X, and stops with a
 * message when conecta fails.
 */
import br.com.beldezo.BeldeZoDriver;
import br.com.beldezo.FormaPagamento;

/**
 * Exemplo de PDV: imprime um cupom fiscal e a Leitura X no simulador BeldeZo em execucao
 *
 */
public class ExemploPdv {

	public static void main(String[] args) {

		BeldeZoDriver ecf = new BeldeZoDriver();

		if (!ecf.conecta()) {
			System.out.println("O simulador BeldeZo nao esta em execucao.");
			return;
		}

		String cnpj = "12.345.678/0001-90";
		String nome = "Padaria Pao Quente";
		String endereco = "Rua das Flores, 100. Centro.";

		ecf.abreCupom(cnpj, nome, endereco, "123.456.789-09");
		// Line totals are quantity times price: 0.5 × 12.00 = 6.00 here and 2 × 4.50 = 9.00 next.
		ecf.vendeItem("7894", "Pao Frances", 0.5, "KG", 12.00);
		ecf.vendeItem("7895", "Leite 1 L", 2, "UN", 4.50);
		ecf.iniciaFechamentoCupom();
		ecf.efetuaFormaPagamento(FormaPagamento.CARTAO_DEBITO);
		ecf.terminaFechamentoCupom();

		ecf.imprimeEExportaLeituraX(cnpj, nome, endereco);

		System.out.println("Cupom e Leitura X impressos no simulador.");

	}

}
