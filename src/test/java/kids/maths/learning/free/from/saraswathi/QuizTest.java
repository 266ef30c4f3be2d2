/*
 * Plays the three quiz screens the way a user reaches them: open() launches the menu, taps a game
 * and a level, and builds the screen from the intent that was sent. After an answer, the next
 * question comes through tasks on AdSessionManager's executor and then a post to the main looper,
 * so awaitNextQuestion waits for both before score, rating and question number are read. Other
 * tests call nextQuestion and setupAnswers directly to sample many random questions and their
 * answer buttons.
 */
package kids.maths.learning.free.from.saraswathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.tasks.AdSessionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/** Opens a game from the menu's game and level buttons, with the intent that they send. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, int game, int level) throws Exception {
		// Each call launches a fresh menu, so the popped intent is the one this game and level
		// produced.
		MainActivity menu = (MainActivity) Launch.launch().get();
		menu.findViewById(game).performClick();
		menu.optionDialog.findViewById(level).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** Lets the next question come through AdSessionManager's worker and the activity's handler. */
	static void awaitNextQuestion() throws Exception {
		// get() blocks until each submitted task ends and rethrows a task's failure as
		// ExecutionException, which fails the test.
		for (Future<?> future : AdSessionManager.instance.futures) {
			future.get();
		}
		// The tasks post their screen update to the main looper, which only runs here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	static int background(View view) {
		// Backgrounds are told apart by the drawable resource they were created from, not by
		// Drawable identity.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Taps an answer button and checks that it and the face show right or wrong. */
	static void tap(Button button, boolean right, TextView face) {
		button.performClick();
		assertEquals(right ? R.drawable.button_backgroud_right : R.drawable.button_backgroud_wrong, background(button));
		assertEquals(right ? R.drawable.yellow_smile : R.drawable.yellow_crying, background(face));
	}

	static void assertScore(String score, String rating, String question, TextView scoreView, TextView ratingView,
			TextView questionView) {
		assertEquals(score, text(scoreView));
		assertEquals(rating, text(ratingView));
		assertEquals(question, text(questionView));
	}

	static Button button(ASMActivity quiz, boolean right) {
		for (Button button : quiz.answerButtons) {
			// The right button is the one whose label equals correctAnswer, and a wrong one is any
			// other. This relies on the four labels being distinct.
			if (text(button).equals("" + quiz.correctAnswer) == right) return button;
		}
		throw new AssertionError("no such answer button");
	}

	@Test
	public void asmQuizCountsARightFirstTapAndMovesOnAfterASecond() throws Exception {
		ASMActivity quiz = open(ASMActivity.class, R.id.start_subtraction, R.id.advance_option).get();
		int first = Integer.parseInt(text(quiz.firstOperand).trim());
		// The second operand shows as an operator, a space and the number, e.g. "- 7", so
		// substring(2) leaves 7; the first operand is trimmed of padding.
		int second = Integer.parseInt(text(quiz.secondOperand).substring(2));
		assertEquals("- " + second, text(quiz.secondOperand));
		assertEquals(first - second, quiz.correctAnswer);
		assertScore("0/0", "0%", "Q.1", quiz.scoreText, quiz.ratingText, quiz.questionText);

		// A right first tap fills answerText at once, but the score only changes when the next
		// question arrives: 1/1, 100%, Q.2, with the answer reset to ??.
		tap(button(quiz, true), true, quiz.faceImage);
		assertEquals("" + quiz.correctAnswer, text(quiz.answerText));
		awaitNextQuestion();
		assertScore("1/1", "100%", "Q.2", quiz.scoreText, quiz.ratingText, quiz.questionText);
		assertEquals("??", text(quiz.answerText));

		// A wrong tap turns answerText red and keeps the question. Only the first tap counts, so
		// the later right tap gives 1 right of 2, which is 50%.
		tap(button(quiz, false), false, quiz.faceImage);
		assertEquals(Color.RED, quiz.answerText.getCurrentTextColor());
		button(quiz, true).performClick();
		awaitNextQuestion();
		assertScore("1/2", "50%", "Q.3", quiz.scoreText, quiz.ratingText, quiz.questionText);
	}

	@Test
	public void asmOptionsAreDistinctAndHoldTheRightAnswerInEveryBranch() throws Exception {
		ASMActivity quiz = open(ASMActivity.class, R.id.start_addition, R.id.basic_option).get();
		// The answers run from negative to six digits, with 20 random rounds each. Every round
		// must give four distinct labels that include the answer, all reset to the plain
		// background.
		for (int answer : new int[] {-7, 0, 20, 21, 57, 999, 1000, 123456}) {
			for (int i = 0; i < 20; i++) {
				quiz.correctAnswer = answer;
				quiz.setupAnswers();
				Set<String> options = new HashSet<>();
				for (Button button : quiz.answerButtons) {
					options.add(text(button));
					assertEquals(R.drawable.button_backgroud, background(button));
				}
				assertEquals(4, options.size());
				assertTrue(options.contains("" + answer));
			}
		}
	}

	@Test
	public void asmOperandsStayBelowTheLevelBound() throws Exception {
		int[] games = {R.id.start_addition, R.id.start_subtraction, R.id.start_multiplication};
		int[] levels = {R.id.basic_option, R.id.advance_option, R.id.expert_option};
		// These are exclusive upper bounds per game and level, with multiplication using smaller
		// ones. For example, subtraction at advance must keep every operand below 5000.
		int[][] bounds = {{10, 5000, 500000}, {10, 5000, 500000}, {10, 50, 500}};
		for (int game = 0; game < games.length; game++) {
			for (int level = 0; level < levels.length; level++) {
				ASMActivity quiz = open(ASMActivity.class, games[game], levels[level]).get();
				int largest = 0;
				for (int i = 0; i < 200; i++) {
					quiz.nextQuestion();
					int first = Integer.parseInt(text(quiz.firstOperand).trim());
					int second = Integer.parseInt(text(quiz.secondOperand).substring(2));
					largest = Math.max(largest, Math.max(first, second));
					// Game 0 adds, 1 subtracts and 2 multiplies, in the order of games.
					int answer = game == 0 ? first + second : game == 1 ? first - second : first * second;
					assertEquals(answer, quiz.correctAnswer);
				}
				assertTrue(largest < bounds[game][level]);
				// The 9/10 floor shows the range is really used; for basic, 10 * 9 / 10 = 9, so
				// some operand in 200 draws must be 9.
				assertTrue(largest >= bounds[game][level] * 9 / 10);
			}
		}
	}

	@Test
	public void asmDropsAPendingNextQuestionAfterDestroy() throws Exception {
		ActivityController<ASMActivity> controller = open(ASMActivity.class, R.id.start_addition, R.id.basic_option);
		ASMActivity quiz = controller.get();
		// The right tap queues the next question, and destroying the screen before it lands must
		// drop it.
		button(quiz, true).performClick();
		controller.destroy();
		// The test waits out the pending next-question work and then drains the main looper;
		// questionCount still being 1 means the late update was ignored.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, quiz.questionCount);
	}

	@Test
	public void questionNineteenShowsTheLoadedInterstitialAndItsCloseLoadsAnother() throws Exception {
		ASMActivity quiz = open(ASMActivity.class, R.id.start_multiplication, R.id.basic_option).get();
		InterstitialAd ad = quiz.interstitialAd;
		AdListener app = ad.getAdListener();
		int[] closed = {0};
		// The app's own listener is wrapped so closes are counted while the reload it performs
		// still happens.
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closed[0]++;
				app.onAdClosed();
			}
		});
		// From 17, the first nextQuestion shows nothing and the second reaches nineteen and shows
		// the ad. The stub ad closes at once, so onAdClosed runs inside show().
		quiz.questionCount = 17;
		quiz.nextQuestion();
		assertEquals(0, closed[0]);
		quiz.nextQuestion();
		assertEquals(1, closed[0]);
		// The stub's show() cleared loaded, so true here means the app's onAdClosed loaded a new
		// ad.
		assertTrue(ad.isLoaded());
	}

	@Test
	public void divisionQuizOffersTheRightPairAndScoresLikeTheOthers() throws Exception {
		DivisionActivity quiz = open(DivisionActivity.class, R.id.start_division, R.id.expert_option).get();
		// The divisor shows as "n )" and the dividend is padded, while answer labels read
		// "quotient , remainder". answerOrder.get(0) indexes the right button and get(1) a wrong
		// one.
		int divisor = Integer.parseInt(text(quiz.numberLabelOne).replace(" )", ""));
		int dividend = Integer.parseInt(text(quiz.numberLabelTwo).trim());
		Button right = quiz.answerButtons[quiz.answerOrder.get(0)];
		assertEquals((dividend / divisor) + " , " + (dividend % divisor), text(right));
		// The wrong tap turns operatorLabel red, and the right tap then writes the quotient into
		// it.
		tap(quiz.answerButtons[quiz.answerOrder.get(1)], false, quiz.yellowImage);
		assertEquals(Color.RED, quiz.operatorLabel.getCurrentTextColor());
		tap(right, true, quiz.yellowImage);
		assertEquals(" " + (dividend / divisor) + " ", text(quiz.operatorLabel));
		awaitNextQuestion();
		// Because the first tap was wrong, this question scores 0/1 even though it was answered
		// right afterwards.
		assertScore("0/1", "0%", "Q.2", quiz.scoreTab, quiz.ratingTab, quiz.questionLabel);
		quiz.answerButtons[quiz.answerOrder.get(0)].performClick();
		awaitNextQuestion();
		assertScore("1/2", "50%", "Q.3", quiz.scoreTab, quiz.ratingTab, quiz.questionLabel);
	}

	@Test
	public void divisionPairsAreRightAndTheRangeGrowsEveryThirtyQuestions() throws Exception {
		DivisionActivity quiz = open(DivisionActivity.class, R.id.start_division, R.id.basic_option).get();
		for (int i = 0; i < 100; i++) {
			// maxNumber starts at 50 and grows by 20 every 30 questions; for example,
			// questionCount 65 gives 50 + 20 * 2 = 90.
			assertEquals(50 + 20 * (quiz.questionCount / 30), quiz.maxNumber);
			quiz.nextQuestion();
			int divisor = Integer.parseInt(text(quiz.numberLabelOne).replace(" )", ""));
			int dividend = Integer.parseInt(text(quiz.numberLabelTwo).trim());
			// The divisor never exceeds the dividend, so the quotient is at least 1.
			assertTrue(divisor <= dividend);
			assertEquals(dividend / divisor, quiz.quotient);
			assertEquals(dividend % divisor, quiz.remainder);
			Set<String> options = new HashSet<>();
			for (Button button : quiz.answerButtons) options.add(text(button));
			assertEquals(4, options.size());
			assertTrue(options.contains(quiz.quotient + " , " + quiz.remainder));
		}
	}

	@Test
	public void numbersQuizScoresTheTruthOfItsStatement() throws Exception {
		NumbersActivity quiz = open(NumbersActivity.class, R.id.start_numbers, R.id.advance_option).get();
		// statementTrue says which button is right; the other one is tapped first, then the right
		// one.
		tap(quiz.statementTrue ? quiz.falseButton : quiz.trueButton, false, quiz.yellowImage);
		tap(quiz.statementTrue ? quiz.trueButton : quiz.falseButton, true, quiz.yellowImage);
		awaitNextQuestion();
		assertScore("0/1", "0%", "Q.2", quiz.scoreView, quiz.ratingView, quiz.questionView);
		(quiz.statementTrue ? quiz.trueButton : quiz.falseButton).performClick();
		awaitNextQuestion();
		assertScore("1/2", "50%", "Q.3", quiz.scoreView, quiz.ratingView, quiz.questionView);
	}

	@Test
	public void numbersStatementsAreTrueExactlyWhenTheirTextHolds() throws Exception {
		NumbersActivity quiz = open(NumbersActivity.class, R.id.start_numbers, R.id.basic_option).get();
		for (int i = 0; i < 100; i++) {
			quiz.nextQuestion();
			// valueView reads "x < y" or "x > y"; at basic level the two numbers differ and are at
			// most 10.
			String[] parts = text(quiz.valueView).split(" ");
			int x = Integer.parseInt(parts[0]);
			int y = Integer.parseInt(parts[2]);
			assertNotEquals(x, y);
			assertTrue(x <= 10 && y <= 10);
			assertEquals(parts[1].equals("<") ? x < y : x > y, quiz.statementTrue);
		}
	}
}
