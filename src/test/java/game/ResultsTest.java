package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The results: typing a name, saving into the high-score table, the refused submit, then the table. */
public class ResultsTest {

   @Test
   public void nameIsTypedScoreSavedAndShownInTheTable() throws Exception {
      Host.startToMenu();
      Host.newGame();
      Host.passLevel();
      int score = (Integer)Host.getStatic("unnamed.LevelScene", "score");
      // With no lives left, touching this enemy ends the game and opens the results.
      Host.setStatic("unnamed.GameState", "lives", 0);
      Object bomb = Host.firstEnemy(1);
      Host.put(Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Host.waitState("HighScoreStore");
      Object results = Host.current();
      Object name = Host.get(results, "nameField");
      // multi-tap: 2 twice is "b", * switches to capitals, 3 is "D", clear deletes
      Host.key('2');
      Host.key('2');
      // The pause closes the b, so star and 3 start a new letter.
      Thread.sleep(1000);
      Host.key('*');
      Host.key('3');
      Thread.sleep(1000);
      Host.key('4');
      Host.expect("bDG", () -> Host.call(name, "getText"));
      Host.key(Host.CLEAR);
      Host.expect("bD", () -> Host.call(name, "getText"));
      Host.key(Host.FIRE);
      // the SMS is refused: the failure message shows, then the menu
      Host.waitUntil(() -> Host.getInt(results, "state") == 2, 5000);
      // The refused submit shows helpText as its message.
      Host.expect(Host.get(results, "helpText"), () -> Host.get(results, "message"));
      Host.menu();
      Host.choose("m_tuychon");
      Host.choose("m_diemcao");
      Host.waitState("OptionsScreen");
      int[] table = (int[])Host.get(Host.current(), "topScores");
      assertEquals(score, table[0]);
      // Only this run's score was saved, so the second entry stays 0.
      assertEquals(0, table[1]);
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
   }
}
