-- Schema of the line production database; applied each time data.DataManager connects.
-- Productions and comments are keyed by the production date string the caller passes.
CREATE TABLE IF NOT EXISTS products (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS teams (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS employees (
    id INT AUTO_INCREMENT PRIMARY KEY,
    team_id INT NOT NULL REFERENCES teams(id),
    name VARCHAR(200) NOT NULL
);
CREATE TABLE IF NOT EXISTS productions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    production_date VARCHAR(50) NOT NULL,
    product_id INT NOT NULL REFERENCES products(id),
    team_id INT NOT NULL REFERENCES teams(id),
    amount INT NOT NULL
);
CREATE TABLE IF NOT EXISTS comments (
    id INT AUTO_INCREMENT PRIMARY KEY,
    production_date VARCHAR(50) NOT NULL,
    text VARCHAR(4000) NOT NULL,
    author VARCHAR(200) NOT NULL
);
