/*
 * Starts the simulator through its main method and finds its window and the text area that serves
 * as paper. It then drives the simulator by clicking its buttons and by calling the driver, and
 * checks the printed lines. The window, paper and driver are static and shared by all tests, and
 * the paper is emptied before each test. The export tests compare the mirror file with the printed
 * text, and one test runs a separate JVM from a jar built in a temp folder.
 */
package br.com.beldezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.spi.ToolProvider;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the simulator as its main starts it and drives it through its window and the driver
 *
 */
class BeldeZoTest {

	private static final String CNPJ = "11.222.333/0001-44";
	private static final String NOME = "Loja Teste";
	private static final String ENDERECO = "Rua A, 1. Centro.";

	/**
	 * Set once in startSimulator; if several BeldeZo frames exist, the last one found is kept.
	 */
	private static BeldeZo ecf;
	private static JTextArea paper;
	private static final BeldeZoDriver driver = new BeldeZoDriver();

	@BeforeAll
	static void startSimulator() throws Exception {

		BeldeZo.main(new String[0]);
		// An empty task run with invokeAndWait returns only after everything queued earlier on the
		// event thread has run, including any window set-up that main posted.
		SwingUtilities.invokeAndWait(() -> {
		});

		for (Frame frame : Frame.getFrames())
			if (frame instanceof BeldeZo)
				ecf = (BeldeZo) frame;

		paper = findPaper(ecf.getContentPane());
		// Every driver call in the tests below needs this connection to the simulator started
		// above.
		assertTrue(driver.conecta());

	}

	@BeforeEach
	void clearPaper() throws Exception {

		SwingUtilities.invokeAndWait(() -> paper.setText(""));

	}

	@Test
	void opensWindowWithArtAndPaper() {

		assertEquals("Simulador de ECF - Emissor de Cupom Fiscal", ecf.getTitle());
		assertNotNull(ecf.getIconImage());
		assertTrue(ecf.isShowing() && paper.isShowing());
		// Paints the content pane into an off-screen 418×646 image to exercise its drawing code;
		// the test passes if nothing throws.
		ecf.getContentPane().paint(new BufferedImage(418, 646, BufferedImage.TYPE_INT_RGB).getGraphics());

	}

	@Test
	void printsFiscalReceiptThroughDriver() {

		driver.abreCupom(CNPJ, NOME, ENDERECO, "123.456.789-09");
		driver.vendeItem("1001", "Arroz", 2, "KG", 5.5);
		driver.vendeItem("1002", "Feijão", 1, "KG", 8.0);
		driver.iniciaFechamentoCupom();
		driver.efetuaFormaPagamento(FormaPagamento.CARTAO_CREDITO);
		driver.terminaFechamentoCupom();

		// assertLinesMatch tries each expected line first as plain text, then as a regex, and
		// '>>>>' skips actual lines until the next expected line matches. '-{47}' is a rule of 47
		// dashes, and the items give 2 × 5.5 = 11.0 plus 1 × 8.0 = 8.0, for a total of 19.0.
		assertLinesMatch(List.of("\\s+" + NOME, ENDERECO, "CNPJ: " + CNPJ, "CPF/CNPJ consumidor: 123.456.789-09", ">>>>",
				"1  1001  Arroz  2.0  KG  5.5  11.0", "2  1002  Feijão  1.0  KG  8.0  8.0", "-{47}", "TOTAL R\\$ +19\\.0",
				"CARTAO DE CREDITO +19\\.0", "-{47}", ">>>>", "VERSAO: 01\\.03\\.00 .*", ">>>>"), paper.getText().lines().toList());

	}

	@Test
	void selfTestButtonAndDriverPrintTheSampleReceipt() throws Exception {

		List<String> sample = List.of("\\s+Supermercado Super-Herói", ">>>>", "1  7891  Café  1.0  PCT  10.0  10.0",
				"2  7892  Refrigerante 2 L  1.0  UN  15.0  15.0", "3  7893  Maçã  0.3  KG  10.0  3.0", "-{47}",
				"TOTAL R\\$ +28\\.0", "DINHEIRO +28\\.0", ">>>>");

		// Clicks the point (165, 542) in content-pane coordinates, where the button that prints
		// this sample receipt must be.
		clickAt(165, 542);
		assertLinesMatch(sample, paper.getText().lines().toList());

		// Cleared by hand because @BeforeEach ran only once, before the click.
		clearPaper();
		// The driver's self-test must print the same sample, so both paths are checked against one
		// list.
		driver.executaAutoteste();
		assertLinesMatch(sample, paper.getText().lines().toList());

	}

	@Test
	void resetButtonClearsPaper() throws Exception {

		ecf.printOnPaper("CUPOM\n");
		clickAt(227, 542);

		assertEquals("", paper.getText());

	}

	@Test
	void printsLeituraX() {

		driver.imprimeLeituraX(CNPJ, NOME, ENDERECO);

		assertLinesMatch(List.of("\\s+" + NOME, ENDERECO, "CNPJ: " + CNPJ, "-{47}", ".*COO: \\d+", "\\s+L E I T U R A   X",
				">>>>", "VERSAO: 01\\.03\\.00 .*", ">>>>"), paper.getText().lines().toList());

	}

	@Test
	void exportsPrintedLeituraXToSimulatorClassesFolder() throws Exception {

		driver.imprimeEExportaLeituraX(CNPJ, NOME, ENDERECO);

		String printed = paper.getText();
		// The printed note must repeat the full path of espelhoLeituraX.txt under getJarPath.
		String path = ecf.getJarPath() + "espelhoLeituraX.txt";
		int exportNote = printed.indexOf("Espelho da Leitura X exportado em:\n" + path + "\n");

		assertTrue(printed.contains("L E I T U R A   X") && exportNote > 0);
		// Everything printed before the note must equal the file byte for byte, encoded with the
		// platform default charset.
		assertArrayEquals(printed.substring(0, exportNote).getBytes(Charset.defaultCharset()), Files.readAllBytes(Path.of(path)));

	}

	@Test
	void exportsLeituraXBesideSimulatorJar() throws Exception {

		// Packs the simulator's compiled classes into a jar in a fresh temp folder, so the run
		// below loads BeldeZo from a jar instead of a classes folder.
		Path jar = Files.createTempDirectory("beldezo").resolve("beldezo-simulator.jar");
		Path probe = jar.resolveSibling("Probe.java");
		ToolProvider.findFirst("jar").orElseThrow().run(System.out, System.err, "cf", jar.toString(), "-C",
				Path.of(BeldeZo.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(), ".");
		// The probe calls imprimeEExportaLeituraX directly on a BeldeZoPrintingServer built around
		// a new BeldeZo, with empty strings, and exits with 0 once the call returns.
		Files.writeString(probe, "class Probe { public static void main(String[] a) throws Exception { new br.com.beldezo.BeldeZoPrintingServer("
				+ "new br.com.beldezo.BeldeZo()).imprimeEExportaLeituraX(\"\", \"\", \"\"); System.exit(0); } }");
		String driver = Path.of(BeldeZoDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();

		// Passing a .java file to the java launcher compiles and runs it in one step; the
		// classpath holds the jar and the driver's classes location.
		Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				jar + File.pathSeparator + driver, probe.toString()).inheritIO().start();

		assertEquals(0, run.waitFor());
		// The mirror file must land in the same folder as the jar.
		assertTrue(Files.exists(jar.resolveSibling("espelhoLeituraX.txt")));

	}

	/**
	 * Sends one MOUSE_CLICKED event on the event thread to the innermost component under (x, y),
	 * so only click listeners react, not press or release ones.
	 */
	private static void clickAt(int x, int y) throws Exception {

		SwingUtilities.invokeAndWait(() -> {
			Component button = SwingUtilities.getDeepestComponentAt(ecf.getContentPane(), x, y);
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		});

	}

	/**
	 * Depth-first search through nested containers; returns the first JTextArea found, or null
	 * when there is none.
	 */
	private static JTextArea findPaper(Container container) {

		for (Component component : container.getComponents()) {
			JTextArea found = component instanceof JTextArea ? (JTextArea) component
					: component instanceof Container ? findPaper((Container) component) : null;
			if (found != null)
				return found;
		}
		return null;

	}

}
