package br.com.beldezo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Responsible for simulated ECF text-based data output
 * 
 */
public class PrinterEngine {

	private final String SIMULATOR_VERSION;
	/**
	 * Paper width in characters. The fixed report lines below are laid out to exactly this width,
	 * and all padding is computed from it.
	 */
	private final int LINE_MAX = 47;
	/**
	 * This relies on LINE_MAX being declared above. getCharSequence reads no fields, so calling it
	 * from a field initializer works.
	 */
	private final String SEPARATOR = getCharSequence("-", LINE_MAX);
	private final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
	private int coo; // contador da ordem de operação
	private int ccf; // contador de cupom fiscal
	private int itemNo; // itemNumeroOrdem
	private double cupomValor;

	public PrinterEngine(String simulatorVersion) {

		SIMULATOR_VERSION = simulatorVersion;
		// We follow here an arbitrary sequence.
		coo = 61645;
		// Counters persist for the life of this engine. CCF rises once per coupon and COO once per
		// getCoo call, so the first coupon shows CCF 57672 and COO 61646.
		ccf = 57671;

	}

	/**
	 * Must precede vendeItem, since it zeroes itemNo and cupomValor, which the later steps read.
	 * An empty clienteCpfCnpj omits the consumer line, and a null one throws NullPointerException.
	 */
	public String abreCupom(String empresaCnpj, String empresaNome, String empresaEndereco, String clienteCpfCnpj) {

		ccf++;
		cupomValor = 0;
		itemNo = 0;

		StringBuffer printingOutput = new StringBuffer();

		printingOutput.append(centralize(empresaNome).concat("\n"));
		printingOutput.append(empresaEndereco.concat("\n"));
		printingOutput.append(("CNPJ: " + empresaCnpj).concat("\n"));

		if (!clienteCpfCnpj.isEmpty())
			printingOutput.append(("CPF/CNPJ consumidor: " + clienteCpfCnpj).concat("\n"));

		printingOutput.append(SEPARATOR.concat("\n"));
		// The 19-character date plus CCF and COO with five-digit counters make a 45-character
		// line.
		printingOutput.append(LocalDateTime.now().format(DATE_TIME_FORMAT).concat("   ").concat("CCF: ").concat("" + ccf)
				.concat("   ").concat("COO: ").concat("" + getCoo()).concat("\n"));
		printingOutput.append(centralize("C U P O M   F I S C A L").concat("\n"));
		printingOutput.append("ITEM CODIGO DESCR. QTDE. UN. VL.UNITAR. VL.ITEM".concat("\n"));
		printingOutput.append(SEPARATOR.concat("\n"));

		return printingOutput.toString();

	}

	public String vendeItem(String codigoDeBarras, String descricao, double quantidade, String unidade, double valorUnitario) {

		itemNo++;
		double itemValor = valorUnitario * quantidade;

		StringBuffer printingOutput = new StringBuffer();

		// Fields are joined by two spaces and not aligned to the header columns. Doubles print via
		// Double.toString with a dot, e.g. 1.0 and 15.0, so long descriptions can run past
		// LINE_MAX.
		printingOutput.append(("" + itemNo).concat("  ").concat(codigoDeBarras).concat("  ").concat(descricao).concat("  ").concat(quantidade + "")
				.concat("  ").concat(unidade).concat("  ").concat(valorUnitario + "")
				.concat("  ").concat(itemValor + "").concat("\n"));

		cupomValor = cupomValor + itemValor;

		return printingOutput.toString();

	}

	/**
	 * Prints the running total right-aligned to LINE_MAX: for 28.0 that is 47 - 8 - 4 = 35 spaces.
	 * A total string over 39 characters makes the count negative, and getCharSequence throws
	 * NegativeArraySizeException.
	 */
	public String iniciaFechamentoCupom() {

		StringBuffer printingOutput = new StringBuffer();

		printingOutput.append(SEPARATOR.concat("\n"));

		String lblTotal = "TOTAL R$";
		String valueAsString = cupomValor + "";
		int whiteSpaceLength = (LINE_MAX - lblTotal.length() - valueAsString.length());

		String lblValor = getCharSequence(" ", whiteSpaceLength).concat(valueAsString);

		printingOutput.append(lblTotal.concat(lblValor).concat("\n"));

		return printingOutput.toString();

	}

	public String efetuaFormaPagamento(FormaPagamento forma) {

		String lblForma;
		
		// Anything other than the two card options, including DINHEIRO, prints as DINHEIRO. A null
		// forma throws NullPointerException at the switch. The amount printed is always the whole
		// cupomValor.
		switch (forma) {
		case CARTAO_DEBITO:
			lblForma = "CARTAO DE DEBITO";
			break;
		case CARTAO_CREDITO:
			lblForma = "CARTAO DE CREDITO";
			break;
		default:
			lblForma = "DINHEIRO";
		}

		String valueAsString = cupomValor + "";
		int whiteSpaceLength = (LINE_MAX - lblForma.length() - valueAsString.length());

		String lblValor = getCharSequence(" ", whiteSpaceLength).concat(valueAsString);

		StringBuffer printingOutput = new StringBuffer();
		printingOutput.append(lblForma.concat(lblValor).concat("\n"));

		return printingOutput.toString();

	}

	/**
	 * Does not reset the counters or the total; the next abreCupom does that.
	 */
	public String terminaFechamentoCupom() {

		StringBuffer printingOutput = new StringBuffer();

		printingOutput.append(SEPARATOR.concat("\n"));
		printingOutput.append("SIMULADOR  DE  ECF - EMISSOR  DE  CUPOM  FISCAL".concat("\n"));
		printingOutput.append("VERSAO: " + SIMULATOR_VERSION + "        ECF: 001        LJ: 001".concat("\n"));

		printingOutput.append("APZREWT8234KQTP21Y".concat(getCharSequence(" ", 10)).concat(LocalDateTime.now().format(DATE_TIME_FORMAT))
				.concat("\n"));

		printingOutput.append("FAB: ALMGBH20211100000001                    BR");

		printingOutput.append("\n\n");
		printingOutput.append(getCharSequence("#", LINE_MAX));
		printingOutput.append("\n\n");

		return printingOutput.toString();

	}

	/**
	 * Advances COO but not CCF, and leaves the coupon state untouched.
	 */
	public String emiteLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) {

		// Counters and totals below are fixed sample values

		StringBuffer printingOutput = new StringBuffer();

		printingOutput.append(centralize(empresaNome).concat("\n"));
		printingOutput.append(empresaEndereco.concat("\n"));
		printingOutput.append(("CNPJ: " + empresaCnpj).concat("\n"));
		printingOutput.append(SEPARATOR.concat("\n"));
		// The 19-character date, 18 spaces, "COO: " and a five-digit COO add up to 47 characters.
		printingOutput.append(LocalDateTime.now().format(DATE_TIME_FORMAT).concat(getCharSequence(" ", 18)).concat("COO: ")
				.concat("" + getCoo()).concat("\n"));
		printingOutput.append(centralize("L E I T U R A   X").concat("\n"));
		printingOutput.append(centralize("CONTADORES").concat("\n"));

		printingOutput.append("Geral de Operação Não-Fiscal:            000064".concat("\n"));
		printingOutput.append("Contador de Reinício de Operação:           015".concat("\n"));
		// The 23-character label, 19 spaces and a five-digit CCF add up to 47. A longer CCF
		// overflows the line.
		printingOutput.append("Contador de Reduções Z:".concat(getCharSequence(" ", 19)).concat(getCcf() + "").concat("\n"));
		printingOutput.append("Contador de Fita-Detalhe:                000000".concat("\n"));
		printingOutput.append("Comprovante de Crédito ou Débito:          0000".concat("\n"));
		printingOutput.append("Geral de Relatório Gerencial:            000045".concat("\n"));
		printingOutput.append("Geral Oper. Não-Fiscal Canc.:              0000".concat("\n"));
		printingOutput.append("Cupom Fiscal Cancelado:                    0001".concat("\n"));

		printingOutput.append(centralize("TOTALIZADORES").concat("\n"));
		printingOutput.append("TOTALIZADOR GERAL:                    39.120,84".concat("\n"));
		printingOutput.append("VENDA BRUTA DIÁRIA:                       88,58".concat("\n"));
		printingOutput.append("CANCELAMENTO ICMS:                        27,56".concat("\n"));
		printingOutput.append("DESCONTO ICMS:                             0,00".concat("\n"));
		printingOutput.append("Total de ISSQN:                            0,00".concat("\n"));
		printingOutput.append("CANCELAMENTO ISSQN:                        0,00".concat("\n"));
		printingOutput.append("DESCONTO ISSQN:                            0,00".concat("\n"));
		printingOutput.append("VENDA LÍQUIDA:                            61,02".concat("\n"));
		printingOutput.append("ACRÉSCIMO ICMS:                            0,00".concat("\n"));
		printingOutput.append("ACRÉSCIMO ISSQN:                           0,00".concat("\n"));

		printingOutput.append(centralize("ICMS").concat("\n"));

		printingOutput.append("Totalizador  Base de Cálculo (R$)  Imposto (R$)".concat("\n"));
		printingOutput.append("01T07,00%                    0,00          0,00".concat("\n"));
		printingOutput.append("02T12,00%                    0,00          0,00".concat("\n"));
		printingOutput.append("03T17,00%                   25,56          4,34".concat("\n"));
		printingOutput.append("04T27,00%                    0,00          0,00".concat("\n"));
		printingOutput.append("Total ICMS:                 25,56          4,34".concat("\n"));

		printingOutput.append("Não Tributados             Valor Acumulado (R$)".concat("\n"));
		printingOutput.append("F1 =                                      35,46".concat("\n"));
		printingOutput.append("I1 =                                       0,00".concat("\n"));
		printingOutput.append("N1 =                                       0,00".concat("\n"));

		printingOutput.append(centralize("ISSQN").concat("\n"));

		printingOutput.append("Totalizador  Base de Cálculo (R$)  Imposto (R$)".concat("\n"));
		printingOutput.append("Total ISSQN                  0,00          0,00".concat("\n"));

		printingOutput.append("Não Tributados             Valor Acumulado (R$)".concat("\n"));
		printingOutput.append("FS1                                        0,00".concat("\n"));
		printingOutput.append("IS1                                        0,00".concat("\n"));
		printingOutput.append("NS1                                        0,00".concat("\n"));

		printingOutput.append(centralize("TOTALIZADORES NÃO FISCAIS").concat("\n"));

		printingOutput.append("N. Operação       CON      Valor Acumulado (R$)".concat("\n"));
		printingOutput.append("28 Recebimento    0000                     0,00".concat("\n"));
		printingOutput.append("29 Sangria        0001                    40,00".concat("\n"));
		printingOutput.append("30 Suprimento     0002                    51,00".concat("\n"));
		printingOutput.append("Total Oper Não-Fiscais                    91,00".concat("\n"));
		printingOutput.append("ACRE NÃO-FISC                              0,00".concat("\n"));
		printingOutput.append("DESC NÃO-FISC                              0,00".concat("\n"));
		printingOutput.append("CANC NÃO-FISC                              0,00".concat("\n"));

		printingOutput.append(centralize("RELATÓRIO GERENCIAL").concat("\n"));
		printingOutput.append("N. Relatório                               CER ".concat("\n"));
		printingOutput.append("01 Relatório Geral                         0000".concat("\n"));
		printingOutput.append("02 Resumo Geral                            0000".concat("\n"));
		printingOutput.append("03 IDENT. PAF-ECF                          0000".concat("\n"));
		printingOutput.append("04 Etiqueta                                0000".concat("\n"));
		printingOutput.append("05 Rel. Financeiro                         0000".concat("\n"));
		printingOutput.append("06 POSIÇÃO ESTOQUE                         0000".concat("\n"));
		printingOutput.append("08 Pagto Diverso                           0000".concat("\n"));
		printingOutput.append("10 Abert. Turno                            0001".concat("\n"));
		printingOutput.append("11 Meios de Pagto                          0000".concat("\n"));
		printingOutput.append("12 TED Admin                               0000".concat("\n"));
		printingOutput.append("13 Param de Config                         0000".concat("\n"));

		printingOutput.append(centralize("MEIOS DE PAGAMENTO").concat("\n"));
		printingOutput.append("N.     Meio Pagamento      Valor Acumulado (R$)".concat("\n"));
		printingOutput.append("01     Dinheiro                           91,00".concat("\n"));
		printingOutput.append("02     Cartão Crédito (V)                  0,00".concat("\n"));
		printingOutput.append("03     Cartão Débito  (V)                 21,02".concat("\n"));
		printingOutput.append("Comprovante Não Emitido:                   0001".concat("\n"));
		printingOutput.append("Tempo Emitindo Doc. Fiscal:            00:03:08".concat("\n"));
		printingOutput.append("Tempo Operacional:                     15:33:09".concat("\n"));
		printingOutput.append("Qtd. Reduções Restantes:                   3310".concat("\n"));

		printingOutput.append(SEPARATOR.concat("\n"));
		printingOutput.append("SIMULADOR  DE  ECF - EMISSOR  DE  CUPOM  FISCAL".concat("\n"));
		printingOutput.append("VERSAO: " + SIMULATOR_VERSION + "        ECF: 001        LJ: 001".concat("\n"));

		printingOutput.append("APZREWT8234KQTP21Y".concat(getCharSequence(" ", 10)).concat(LocalDateTime.now().format(DATE_TIME_FORMAT))
				.concat("\n"));

		printingOutput.append("FAB: ALMGBH20211100000001                    BR");

		printingOutput.append("\n\n");
		printingOutput.append(getCharSequence("#", LINE_MAX));
		printingOutput.append("\n\n");

		return printingOutput.toString();

	}
	
	/**
	 * Every call consumes a number, so call it once per printed document.
	 */
	private int getCoo() {

		coo++;
		return coo;

	}

	private int getCcf() {

		return ccf;

	}

	/**
	 * Pads on the left only, rounding down: "C U P O M   F I S C A L" (23 chars) gets (47 - 23) /
	 * 2 = 12 spaces. Empty text and text of LINE_MAX or more come back unchanged, which keeps the
	 * padding count non-negative. Null throws NullPointerException.
	 */
	private String centralize(String text) {

		int whiteSpaceLength = ((LINE_MAX - text.length()) / 2);

		return (!text.isEmpty() && text.length() < LINE_MAX) ? getCharSequence(" ", whiteSpaceLength).concat(text) : text;

	}

	/*
	 * Returns a String with a charCopyQuantity of the input charSequence value
	 */
	private String getCharSequence(String charSequence, int charCopyQuantity) {

		// Fills an array of NUL chars and replaces each one with charSequence. A count of 0 gives
		// "", and a multi-character sequence repeats count times. A negative count throws
		// NegativeArraySizeException.
		return new String(new char[charCopyQuantity]).replace("\0", charSequence);

	}

}
